/*
 * Dialog button listener that saves true as the user agreement through HciHelper and then runs the
 * supplied onConfirm callback.
 */
package app.http;

import android.content.Context;
import android.content.DialogInterface;

import app.talnolor.hcihelper.HciHelper;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final Runnable onConfirm;

    public ConfirmClickListener( final Context context, final Runnable onConfirm ) {
        this.context = context;
        this.onConfirm = onConfirm;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        HciHelper.saveUserAgreement( context, true );
        // The callback runs only after the agreement has been saved, and onConfirm must not be
        // null.
        onConfirm.run();
    }
}
