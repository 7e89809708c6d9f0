package app.util;

/**
 * Callback receiving a single result value.
 */
public interface ResultCallback<T> {
    /**
     * Called once with the result, which may be null.
     */
    void onResult(T resultValue);
}
