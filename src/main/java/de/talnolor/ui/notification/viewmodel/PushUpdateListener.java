package de.talnolor.ui.notification.viewmodel;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.alert.storage.PushEventStorage;
import app.http.Cancellable;
import app.http.HttpRequestTask;
import app.talnolor.hcihelper.HciHelper;
import app.push.center.PushUpdateCallback;

/**
 * Lifecycle observer that starts a push update request on start, if at least one push registration exists.
 */
public class PushUpdateListener implements LifecycleObserver {

    /**
     * A lifecycle observer that sends a push update request whenever its owner starts.
     */
    public Context context;

    public PushUpdateListener(Context context) {
        this.context = context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // An empty list of stored push ids means nothing is registered, so no request is sent.
        if (!PushEventStorage.getAllIds(context).isEmpty()) { // only when push registrations exist
            // The request handler is built again on every start.
            HciHelper.createRequestHandler(context, (Cancellable) new HttpRequestTask(context)).syncAsync(new PushUpdateCallback(this), false);
        }
    }
}
