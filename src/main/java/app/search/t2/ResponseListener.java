package app.search.t2;

/**
 * Callback for a request: cancel, raw bytes, error and finish.
 */
public interface ResponseListener {
    void onData(byte[] bArr);

    void onError(ServiceResult serviceResult);

    void onFinish();

    void onCancel();

    default void onCancelled() {
    }
}
