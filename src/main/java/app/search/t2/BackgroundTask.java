/*
 * Base for work with lifecycle hooks; run() calls doInBackground on the calling thread and hands
 * each hook to AppUtils.runOnMainThreadBlocking.
 */
package app.search.t2;

import app.util.AppUtils;

public abstract class BackgroundTask<T> extends CancellableTask {

    public abstract T doInBackground() throws Exception;

    public void onCancelled() {
    }

    public void onError(Exception exc) {
    }

    public void onFinish() {
    }

    public void onStart() {
    }

    public void onSuccess(T t) {
    }

    @Override
    public final void run() {
        AppUtils.runOnMainThreadBlocking(new StartRunnable(this));
        // Hooks run in this order: onStart, then onSuccess or onError unless cancelled, then
        // onCancelled if cancelled by then, and onFinish always. A task cancelled before run gets
        // only onStart and onFinish.
        if (!this.cancelled) {
            try {
                T result = doInBackground();
                if (!this.cancelled) {
                    AppUtils.runOnMainThreadBlocking(new ResultRunnable(this, result));
                }
            } catch (Exception e) {
                if (!this.cancelled) {
                    AppUtils.runOnMainThreadBlocking(new ErrorRunnable(this, e));
                }
            }
            if (this.cancelled) {
                AppUtils.runOnMainThreadBlocking(new CancelRunnable(this));
            }
        }
        AppUtils.runOnMainThreadBlocking(new FinishRunnable(this));
    }
}
