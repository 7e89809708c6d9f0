/*
 * Gives screens helpers for dialogs and toasts. The show methods build dialogs on the calling
 * thread. The post methods and dismissLoading queue their work on a Handler bound to the main
 * looper, so they can be called from any thread.
 */
package app.push.abo;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.base.ScreenHost;
import app.ui.BaseFragment;
import app.ui.LiveDataBindingFragment;

import de.talnolor.android.R;

import androidx.appcompat.app.AlertDialog;

/**
 * Base screen that owns at most one loading or message dialog at a time in currentDialog.
 */
public abstract class BaseDialogController extends LiveDataBindingFragment {
    public AlertDialog currentDialog;
    public BaseFragment parentPage;
    public Handler handler;

    /**
     * The constructor requests menu setup and schedules showing over the parent, as
     * AboBoardingFragment does.
     */
    public BaseDialogController(ScreenHost navigation, BaseFragment parent) {
        super(navigation);
        this.parentPage = parent;
        this.handler = new Handler(Looper.getMainLooper());
        requestMenuSetup();
        scheduleShow(this.parentPage);
    }

    /**
     * Dismissal runs on the main thread and nulls currentDialog, so a later show call does not
     * dismiss that dialog again.
     */
    public void dismissLoading() {
        this.handler.post(() -> {
            if (this.currentDialog != null) {
                this.currentDialog.dismiss();
                this.currentDialog = null;
            }
        });
    }

    public void showToast(CharSequence message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void postToast(CharSequence message) {
        this.handler.post(() -> showToast(message));
    }

    public void showLoading(DialogInterface.OnCancelListener listener) {
        // The tracked dialog is dismissed before it is replaced; showDialog does the same.
        if (this.currentDialog != null) {
            this.currentDialog.dismiss();
        }
        // requireContext throws if the fragment is not attached, whereas showDialog takes an
        // explicit context.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setCancelable(true);
        builder.setOnCancelListener(listener);
        this.currentDialog = builder.show();
        // The builder sets no message; once the dialog is shown, its content is replaced by the
        // loading layout.
        this.currentDialog.setContentView(R.layout.haf_load_view);
    }

    public void postDialog(Context context, String msg, DialogInterface.OnCancelListener listener) {
        this.handler.post(() -> showDialog(context, msg, listener));
    }

    public void showDialog(Context context, String msg, DialogInterface.OnCancelListener listener) {
        if (this.currentDialog != null) {
            this.currentDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setOnCancelListener(listener);
        this.currentDialog = builder.show();
    }
}
