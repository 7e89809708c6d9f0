/*
 * Pauses or resumes one push channel. run sends the pause state to the server, then mirrors it on
 * the locally stored subscription by setting or clearing its validity end. Callers set channelId,
 * forceSync, silent and handler before running. forceSync chooses whether a snooze end is set
 * (true) or cleared (false).
 */
package app.journey.push;

import android.content.Context;

import app.base.AppConfig;
import app.base.ErrorException;
import app.base.ServerException;
import app.talnolor.hcihelper.HciHelper;
import app.alert.storage.PushEventStorage;
import app.push.PushAbo;
import app.push.DateTime;
import app.http.Cancellable;
import app.http.HttpRequestTask;
import app.util.AppUtils;

import de.talnolor.android.R;
import de.talnolor.notification.registration.PushRegistrationHandler;

import java.util.ArrayList;
import java.util.List;

public class SnoozePushTask implements Runnable {

    public Context context;
    public final Cancellable requestTask;

    public SnoozePushTask(Context app, Cancellable requestTask) {
        this.context = app;
        this.requestTask = requestTask;
    }

    /**
     * When no event is stored under this ID, saveSnooze changes nothing locally.
     */
    public String channelId = "";
    public boolean forceSync = false;
    public boolean silent = false;
    public SyncCallback handler;

    /**
     * persists the current status locally
     */
    public final void saveSnooze() throws Exception {

        PushAbo conn = PushEventStorage.loadEvent(context, channelId);
        if (conn != null) {
            DateTime newSnoozeTime;
            if (forceSync) {
                // The end is requested from the server only when the HCI version number is at
                // least 1.21 and push over HCI is enabled.
                if (AppUtils.getHciVersionNumber() >= 1.21 && AppConfig.instance.isPushHciEnabled()) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(channelId);
                    List<PushAbo> subscriptions = HciHelper.fetchSubscriptionIds(
                            context, PushRegistrationHandler.getInstance().getUserId(context), list).connections;
                    // The first returned subscription must carry an end date. An empty result or a
                    // missing date fails with error code -6.
                    if (subscriptions.size() > 0 &&
                            subscriptions.get(0) != null &&
                            subscriptions.get(0).getValidUntil() != null) {
                        // a new snooze expiration date exists; otherwise we are not sure if the snooze was set
                        newSnoozeTime = subscriptions.get(0).getValidUntil();
                    }
                    else {
                        throw new ErrorException(-6, context.getString(R.string.haf_error_push_snooze_today_failed));
                    }
                }
                // compute the snooze end locally
                else {
                    // Adds 720 to the minute value of the channel's next occurrence after now and
                    // builds the end from that.
                    newSnoozeTime = new DateTime(conn.getNextOccurrence(new DateTime()).getMinutes() + 720);
                }
            }
            else {
                // Resuming clears the stored end.
                newSnoozeTime = null;
            }

            conn.setValidUntil(newSnoozeTime);
            PushEventStorage.saveEvent(context, channelId, conn);
        }
    }

    @Override
    public void run() {

        if (((HttpRequestTask) requestTask).isCancelled()) {
            return;
        }

        handler.onStart();

        try {
            // The server is updated first. If that call throws, the local state stays unchanged;
            // if saving fails afterwards, the server already holds the new state.
            HciHelper.setPushPaused(context, requestTask, PushRegistrationHandler.getInstance().getUserId(context), channelId, forceSync, silent);
            // save local snooze times
            saveSnooze();
        }
        catch (ServerException ex) {
            handler.onError(ex.message);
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
}
