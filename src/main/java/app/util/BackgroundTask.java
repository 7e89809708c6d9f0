package app.util;

import android.os.AsyncTask;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * An AsyncTask which runs a function in the background and passes its result to a callback.
 */
public final class BackgroundTask extends AsyncTask {
    /**
     * Runs with the background result once the task finishes.
     */
    public final Function1 onResult;
    /**
     * Its result is handed to onResult.
     */
    public final Function0 backgroundWork;

    @Override
    public void onPostExecute(Object result) {
        // Called by AsyncTask on the main thread, so the callback may touch the UI.
        this.onResult.invoke(result);
    }

    @Override
    public Object doInBackground(Object[] params) {
        // Runs on a worker thread; the task's parameters are ignored.
        return this.backgroundWork.invoke();
    }

    public BackgroundTask(Function1 onResult, Function0 backgroundWork) {
        super();
        this.onResult = onResult;
        this.backgroundWork = backgroundWork;
    }
}
