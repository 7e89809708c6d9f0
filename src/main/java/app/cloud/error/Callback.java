/*
 * A single method, so a lambda can receive each write's key and code.
 */
package app.cloud.error;

/**
 * Told the outcome of a cloud write: the key written and the server's error code (0 on success).
 */
public interface Callback {
    void onEvent(String key, int errorCode);
}
