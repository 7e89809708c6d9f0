package app.startup.tasks;

import android.view.View;

import app.base.AppConfig;
import app.storage.StorageManager;

import androidx.appcompat.app.AlertDialog;

/**
 * Stores the confirmed opt-in dialog id, closes the dialog and completes the task
 */
public class OptInClickListener implements View.OnClickListener {

    public final OptInTask owner;
    public final AlertDialog dialog;

    public OptInClickListener(OptInTask owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // remember the confirmed dialog id
        StorageManager.openStore("DIALOG_ID_STORAGE")
                .put("LAST_CONFIRMED_ID", "" + AppConfig.instance.settings.getInt("SIMPLE_OPT_IN_DIALOG_ID", 0));

        this.dialog.dismiss();
        // Completion follows dismissal of this non-cancelable dialog, so the task completes only
        // on accept.
        this.owner.submit();
    }
}
