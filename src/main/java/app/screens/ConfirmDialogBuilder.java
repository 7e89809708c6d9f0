package app.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.pushconfig.ProgressListener;

import de.talnolor.android.R;

/**
 * Builds a yes/no question dialog. The listener learns the answer: true for the positive button,
 * false for the negative one or when the dialog is cancelled; the int is the button pressed.
 */
public class ConfirmDialogBuilder {
    public final AlertDialog dialog;

    public ConfirmDialogBuilder(Context context, ProgressListener listener, int messageId, int iconId) {
        this(context, listener, null, context.getString(messageId), iconId,
                context.getString(R.string.haf_yes), context.getString(R.string.haf_no));
    }

    public ConfirmDialogBuilder(Context context, ProgressListener listener, int titleId, int messageId, int iconId) {
        this(context, listener, titleId, messageId, iconId, R.string.haf_yes, R.string.haf_no);
    }

    public ConfirmDialogBuilder(Context context, ProgressListener listener, int titleId, int messageId, int iconId, int positiveId, int negativeId) {
        this(context, listener, context.getString(titleId), context.getString(messageId), iconId,
                context.getString(positiveId), context.getString(negativeId));
    }

    public ConfirmDialogBuilder(Context context, ProgressListener listener, String title, String message, int iconId, String positive, String negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, (d, which) -> listener.onProgress(true, which))
                .setNegativeButton(negative, (d, which) -> listener.onProgress(false, which))
                .setOnCancelListener(d -> listener.onProgress(false, DialogInterface.BUTTON_NEGATIVE));
        if (iconId != 0) {
            builder.setIcon(iconId);
        }
        dialog = builder.create();
    }
}
