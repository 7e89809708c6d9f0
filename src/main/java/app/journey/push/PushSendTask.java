/*
 * Subscribes push items on a background thread. startSending stores the item and callback in
 * fields and runs this task, which sends each item to the server and saves the returned channel ID
 * with it locally. Outcomes go to the SyncCallback, and each failure type is mapped to its own
 * message.
 */
package app.journey.push;

import android.content.Context;

import app.base.ErrorException;
import app.base.ServerException;
import app.talnolor.hcihelper.HciHelper;
import app.alert.storage.PushEventStorage;
import app.push.PushAbo;
import app.http.Cancellable;
import app.http.HttpRequestTask;
import app.format.UiHelpers;

import de.talnolor.android.R;

import org.json.JSONException;

public class PushSendTask implements Runnable {

    public Context context;
    public final Cancellable requestTask;

    public PushSendTask(Context app, Cancellable requestTask) {
        this.context = app;
        this.requestTask = requestTask;
    }

    public PushAbo[] items;
    public SyncCallback handler;

    public final void sendItem(PushAbo item) throws Exception {

        // An item with a subject is treated as an update and is switched inactive before it is
        // sent.
        boolean isUpdate = item.getSubject() != null;
        if (isUpdate) {
            item.setActive(false);
        }

        String channelId = HciHelper.subscribe(context, requestTask, item);

        // Saved under the channel ID the server returned; this is not reached if subscribe throws.
        PushEventStorage.saveEvent(context, channelId, item);
    }

    @Override
    public void run() {

        if (((HttpRequestTask) requestTask).isCancelled()) {
            return;
        }

        handler.onStart();

        try {
            // The first failing item stops the loop. Items sent before it stay subscribed and
            // saved, and onSuccess is not called.
            for (int i = 0; i < items.length; ++i) {
                sendItem(items[i]);
            }
        }
        catch (JSONException e) {
            handler.onError(context.getString(R.string.haf_error_push_parse));
            return;
        }
        catch (ServerException ex) {
            handler.onError(UiHelpers.getErrorMessage(context, ex));
            return;
        }
        catch (ErrorException e) {
            handler.onError(e.message);
            return;
        }
        catch (Exception e) {
            handler.onError(context.getString(de.talnolor.common.R.string.haf_error_push_unknown));
            return;
        }

        handler.onSuccess();
    }

    public void startSending(PushAbo newtrack, SyncCallback callback) {
        items = new PushAbo[] { newtrack };
        handler = callback;
        new Thread(this).start();
    }
}
