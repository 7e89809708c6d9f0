/*
 * Creates the interval dialog's shared progressDialog and wires its cancel to the dialog's current
 * request task. PushSubscribeCallback and ReminderSaveCallback show and dismiss that field later,
 * so this must run before their callbacks fire.
 */
package app.push.abo;

import android.app.ProgressDialog;
import android.content.DialogInterface;

public class ProgressDialogSetupTask implements Runnable {
   public final PushIntervalDialog screen;

   public ProgressDialogSetupTask(PushIntervalDialog screen) {
      this.screen = screen;
   }

   @Override
   public void run() {
      screen.progressDialog = new ProgressDialog(screen.getContext());
      screen.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

         @Override
         public void onCancel(DialogInterface dialog) {
            // Reads presenter when the cancel happens, not at setup, so it cancels whichever task
            // the click listeners stored most recently; null means no request has started yet.
            if (screen.presenter != null) {
               screen.presenter.cancel();
            }
         }
      });
   }

}
