package app.widget3;

import android.app.Activity;

import de.talnolor.android.R;

import g.b.a.e;

/**
 * Shows the error dialog for a universal link whose version does not match the configured one; run
 * it on the main thread.
 */
public class MismatchDialogTask implements Runnable {
    public final Activity activity;

    /**
     * The handler argument is not stored; only the activity is kept for building the dialog.
     */
    public MismatchDialogTask(ProductsLinkHandler handler, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        e.a errorBuilder = new e.a(this.activity);
        errorBuilder.a.f = this.activity.getString(R.string.haf_error_caption);
        errorBuilder.a.h = this.activity.getString(de.talnolor.common.R.string.haf_universal_link_version_mismatch);
        errorBuilder.b(this.activity.getString(R.string.haf_ok), null);
        e errorDialog = errorBuilder.a();
        errorDialog.show();
    }
}
