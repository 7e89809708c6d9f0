/*
 * Main-thread runnable that shows a non-cancelable opt-in dialog for an OptInTask, using an
 * inflated layout whose accept button carries an OptInClickListener. That listener stores the
 * confirmed id, dismisses the dialog and submits the owner.
 */
package app.startup.tasks;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;


import de.talnolor.common.R;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the opt-in dialog; accepting it completes the owning task.
 */
public class OptInDialogTask implements Runnable {

    public final OptInTask owner;

    public OptInDialogTask(OptInTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final AppCompatActivity activity = this.owner.getContext();
        if (activity == null) {
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false); // not cancelable
        builder.setTitle(R.string.haf_optin_title);
        // The dialog is created before the listener so the listener can be given the dialog to
        // dismiss.
        final AlertDialog dialog = builder.create();
        View dialogView = LayoutInflater.from(activity).inflate(de.talnolor.android.R.layout.haf_dialog_optin, null);
        View.OnClickListener clickListener = new OptInClickListener(this.owner, dialog);

        dialogView.findViewById(de.talnolor.common.R.id.accept_button).setOnClickListener(clickListener);

        TextView message = (TextView) dialogView.findViewById(R.id.dlg_message);
        // LinkMovementMethod makes links in the message text clickable.
        message.setMovementMethod(LinkMovementMethod.getInstance());

        // use the inflated layout as dialog content
        dialog.setView(dialogView);

        dialog.show();
    }
}
