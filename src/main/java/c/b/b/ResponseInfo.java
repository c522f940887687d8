package c.b.b;

/**
 * Status of a finished request, handed to each callback with its result.
 */
public class ResponseInfo {
}
