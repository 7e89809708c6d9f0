/*
 * Shows an error dialog telling the user the universal link version does not match, with an OK
 * button that just closes it; ProductsLinkHandler posts it to the main thread when the version
 * check fails.
 */
package app.widget3;

import android.app.Activity;

import de.talnolor.android.R;

import androidx.appcompat.app.AlertDialog;

public class MismatchDialogTask implements Runnable {
    public final Activity activity;

    public MismatchDialogTask(ProductsLinkHandler handler, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AlertDialog.Builder errorBuilder = new AlertDialog.Builder(this.activity);
        errorBuilder.setTitle(this.activity.getString(R.string.haf_error_caption));
        errorBuilder.setMessage(this.activity.getString(de.talnolor.common.R.string.haf_universal_link_version_mismatch));
        errorBuilder.setPositiveButton(this.activity.getString(R.string.haf_ok), null);
        AlertDialog errorDialog = errorBuilder.create();
        errorDialog.show();
    }
}
