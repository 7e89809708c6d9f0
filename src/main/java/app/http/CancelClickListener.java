/*
 * Dialog button listener that saves false as the user agreement through HciHelper on every click,
 * whichever button or dialog triggered it.
 */
package app.http;

import android.content.Context;
import android.content.DialogInterface;

import app.talnolor.hcihelper.HciHelper;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final Context context;

    public CancelClickListener( Context context ) {
        this.context = context;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        HciHelper.saveUserAgreement(context, false);
    }
}
