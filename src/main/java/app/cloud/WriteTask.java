/*
 * Runs a blocking saveData on the shared CloudManager client, off the caller's thread, then passes
 * the key and response code to the listener; code 100 means invalid input or any failure.
 */
package app.cloud;

import app.cloud.error.Callback;
import cloud.sydalor.Response;

public final class WriteTask implements Runnable {
    public final String token;
    public final String key;
    public final String value;
    public final Callback listener;

    public WriteTask(String token, String key, String value, Callback listener) {
        this.token = token;
        this.key = key;
        this.value = value;
        this.listener = listener;
    }

    @Override
    public void run() {
        Response response = CloudManager.cloudClient.saveData(token, key, value);
        if (listener != null) {
            listener.onEvent(key, response.code);
        }
    }
}
