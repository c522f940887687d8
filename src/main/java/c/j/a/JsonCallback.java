package c.j.a;

import c.b.b.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives the result of an HttpClient request (null when it failed) on the main thread.
 */
public class JsonCallback<T> {

    public final Map<String, String> headers = new HashMap<>();

    public void callback(String url, T object, ResponseInfo status) {
    }

    public void header(String name, String value) {
        headers.put(name, value);
    }
}
