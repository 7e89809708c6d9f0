/*
 * Runs a share-trip request for one ShareAction off the main thread, copies the returned title and
 * text into it and then shares it, or shows a failure toast. onPreExecute decides first: it
 * cancels when the context is gone or the device is offline, otherwise it shows a cancelable
 * progress dialog whose ProgressCancelListener cancels both this task and the HTTP session stored
 * in session. Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so only the
 * dialog is closed.
 */
package app.talnolor.journey;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.widget.Toast;


import app.talnolor.hcihelper.HciHelper;
import app.http.Cancellable;
import app.http.HttpRequestTask;
import app.push.NamePair;
import app.share.ShareAction;
import app.talnolor.request.ShareTripRequest;
import app.util.AppUtils;

import de.talnolor.common.R;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;

import java.lang.ref.WeakReference;

public class ExportTask extends AsyncTask<ShareAction, Void, ShareAction> {

    /**
     * Schwache Referenz auf einen Context
     */
    public WeakReference<Context> contextRef;

    /**
     * Fortschrittsdialog waehrend der Anfrage
     */
    public androidx.appcompat.app.AlertDialog dialog;

    /**
     * Created in doInBackground and read on the main thread by ProgressCancelListener to abort the
     * request in flight; null until the background work reaches the request.
     */
    public Cancellable session;

    public ExportTask(Context ctx) {
        contextRef = new WeakReference<>(ctx);
    }

    @Override
    public ShareAction doInBackground(ShareAction... params) {

        Context ctx = contextRef.get();

        ShareAction item = params[0];
        ShareAction result = null;

        if (ctx != null && item != null && !isCancelled()) {
            try {

                Resources res = ctx.getResources();
                ShareTripRequest shareRequest = new ShareTripRequest(
                        AppUtils.getHciVersion(),
                        res.getString(R.string.haf_config_language_key3),
                        HciHelper.createAuthConfig(),
                        HciHelper.createConfigOptions(),
                        HciHelper.createClientConfig(ctx),
                        null);

                HCIRequest request = shareRequest.shareTripRequest(item.connection.getReconstructionKey(), item.getType());

                HciClient client = new HciClient(ctx);

                session = new HttpRequestTask(ctx);
                HCIResult response = client.execute(session, request, null);

                NamePair namePair = shareRequest.cache.parseShareTrip(response);
                item.title = namePair.first;
                item.text = namePair.second;

                // Cancellation is checked again after the network round trip so a result arriving
                // after the user cancelled is discarded.
                result = isCancelled() ? null : item;

            } catch (Exception ex) {
                return null;
            }
        }

        return result;

    }

    @Override
    public void onCancelled(ShareAction exportItem) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onPostExecute(ShareAction result) {
        if (dialog != null) {
            dialog.dismiss();
        }

        Context ctx = contextRef.get();

        if (ctx != null) {
            if (result != null) {
                result.share(ctx);
            } else {
                Toast.makeText(ctx, R.string.haf_export_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPreExecute() {
        Context ctx = contextRef.get();

        if (ctx == null) {
            cancel(true);
        } else if (!AppUtils.isNetworkConnected(ctx)) {
            // Cancelling before the work starts also routes completion to onCancelled, so the user
            // sees only this offline dialog and no failure toast.
            cancel(true);
            androidx.appcompat.app.AlertDialog.Builder adb = new androidx.appcompat.app.AlertDialog.Builder(ctx);
            adb.setMessage(R.string.haf_error_device_offline);
            adb.setPositiveButton(R.string.haf_ok, (dialog, which) -> dialog.dismiss());
            adb.show();
        } else {
            androidx.appcompat.app.AlertDialog.Builder adb = new androidx.appcompat.app.AlertDialog.Builder(ctx);
            // cancelable dialog showing the indeterminate progress layout
            adb.setView(R.layout.haf_view_progress_indeterminate);
            adb.setCancelable(true);
            adb.setOnCancelListener(new ProgressCancelListener(this));
            dialog = adb.show();
        }
    }
}
