/*
 * Shows the plan data storage permission prompt for a PlanDataTask and sends each answer back into
 * that task. The dialog cannot be cancelled, so startup waits until one of its three buttons is
 * pressed.
 */
package app.startup.tasks;

import android.app.Activity;
import android.content.DialogInterface;

import app.base.AppConfig;
import app.util.AppUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

import androidx.appcompat.app.AlertDialog;

public class ExternalStoragePermissionRunnable implements Runnable {

    public final PlanDataTask owner;

    public ExternalStoragePermissionRunnable(PlanDataTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final Activity activity = owner.getContext();
        if (activity != null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            builder.setMessage(R.string.haf_permission_external_storage_plandata_dialog);
            builder.setPositiveButton(de.talnolor.android.R.string.haf_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Re-runs the owner's permission check. That check submits the update check if
                    // permission is now granted, or posts this prompt again if it is not.
                    owner.checkStorage();
                }
            });
            builder.setNegativeButton(R.string.haf_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // With the OFFLINE search method, declining ends in the shutdown task; with
                    // any other method, startup continues without the plan data.
                    if (AppConfig.instance.getSearchMethod() == MainConfig.SearchMethod.OFFLINE) {
                        owner.submit(ShutdownTask.INSTANCE);
                    } else {
                        owner.submit();
                    }
                }
            });
            builder.setNeutralButton(R.string.haf_permission_external_storage_snackbar_action, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppUtils.openAppSettings(activity);
                    // A fresh prompt is queued right away, so a new dialog is waiting when the
                    // user comes back from the settings screen.
                    AppUtils.runOnMainThread(new ExternalStoragePermissionRunnable(owner));
                }
            });
            builder.show();
        }
    }

}
