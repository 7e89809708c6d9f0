/*
 * Refreshes a connection's tariff in the background. doInBackground rebuilds the connection from
 * its reconstruction key and copies the new tariff onto the passed connection in place. The task
 * observes the owner's lifecycle, so destroying the owner cancels it and drops its references.
 * Finishing or being cancelled also drops them. The callback runs on the main thread, and only
 * when the task finishes without being cancelled.
 */
package de.talnolor.tariff;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.talnolor.hcihelper.HciHelper;
import app.http.HttpRequestTask;
import app.push.Connection;

public class TariffUpdateTask extends AsyncTask<Connection, Void, Boolean> implements DefaultLifecycleObserver {

    public interface UpdateCallback {
        void onResult(boolean success);
    }

    public LifecycleOwner lifecycleOwner;
    @SuppressLint("StaticFieldLeak")
    public Context context;
    public UpdateCallback updateCallback;

    public TariffUpdateTask(LifecycleOwner lifecycleOwner, Context context, UpdateCallback updateCallback) {
        this.lifecycleOwner = lifecycleOwner;
        this.context = context;
        this.updateCallback = updateCallback;
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    /**
     * Unregisters the observer and nulls the owner, context and callback. Every ending path calls
     * it, so the task holds none of them afterwards.
     */
    public final void clearReferences() {
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(this);
        }
        lifecycleOwner = null;
        context = null;
        updateCallback = null;
    }

    @Override
    public Boolean doInBackground(Connection... params) {
        // Returns false without a network request when the task is cancelled or there is no
        // connection with a reconstruction key.
        if (isCancelled() || params == null
                || params.length == 0 || params[0] == null
                || params[0].getReconstructionKey() == null) {
            return false;
        } else {
            Connection rightConnection;
            Context c = context;
            rightConnection = HciHelper.reconstructFromConnection(c, params[0], null, null, new HttpRequestTask(c), null);

            if (rightConnection == null || isCancelled()) {
                return false;
            }
            // Only the tariff is copied onto the caller's connection object; the rest of the
            // rebuilt connection is discarded.
            params[0].setTariff(rightConnection.getTariff());
            return true;
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        // The callback is captured before clearReferences nulls the field.
        UpdateCallback callback = updateCallback;
        clearReferences();
        callback.onResult(result);
    }

    @Override
    public void onCancelled(Boolean result) {
        clearReferences();
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
    }

    @Override
    public void onStart(LifecycleOwner owner) {
    }

    @Override
    public void onResume(LifecycleOwner owner) {
    }

    @Override
    public void onPause(LifecycleOwner owner) {
    }

    @Override
    public void onStop(LifecycleOwner owner) {
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // cancel(true) may interrupt the background thread; AsyncTask then skips onPostExecute and
        // calls onCancelled instead.
        cancel(true);
        clearReferences();
    }

}
