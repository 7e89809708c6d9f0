/*
 * Background task holding an HTTP request built from a Context; cancelling aborts that request
 * first, then marks the task cancelled.
 */
package app.search.t2;

import android.content.Context;

import app.http.Cancellable;
import app.http.HttpRequestTask;

public abstract class ContextualStore<T> extends BackgroundTask<T> {
    public Cancellable httpRequest;

    public ContextualStore(Context context) {
        this.httpRequest = new HttpRequestTask(context);
    }

    @Override
    public void cancel() {
        this.httpRequest.cancel();
        this.cancelled = true;
    }
}
