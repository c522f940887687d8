package app.common;

/**
 * Hears that a backend answer was handled; the argument is the answer's code.
 */
public interface DataLoadListener {
    void onDataLoaded(int code);
}
