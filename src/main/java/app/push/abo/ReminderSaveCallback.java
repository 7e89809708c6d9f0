/*
 * Reports the progress of saving the interval dialog's subscription. Like PushSubscribeCallback,
 * it posts every callback to the main thread and drives the shared progressDialog. On success,
 * however, it shows a snackbar in the activity's content frame instead of navigating, picking the
 * setup or edit text from isNew, and then notifies the dialog's callback.
 */
package app.push.abo;

import app.journey.push.SyncCallback;
import app.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.android.R;

public class ReminderSaveCallback implements SyncCallback {

   public final PushIntervalDialog screen;

   public ReminderSaveCallback(PushIntervalDialog screen) {
      this.screen = screen;
   }

   @Override
   public void onError(final CharSequence message) {
      AppUtils.runOnMainThread(new Runnable() {

         @Override
         public void run() {
            screen.progressDialog.dismiss();
            PushIntervalDialog.showError(screen, message);
         }
      });
   }

   @Override
   public void onStart() {
      AppUtils.runOnMainThread(new Runnable() {

         @Override
         public void run() {
            screen.progressDialog.show();
            screen.progressDialog.setContentView(R.layout.haf_load_view);
         }
      });
   }

   @Override
   public void onSuccess() {
      AppUtils.runOnMainThread(new Runnable() {

         @Override
         public void run() {
            screen.progressDialog.dismiss();
            // requireActivity throws if the dialog is no longer attached when this posted runnable
            // runs.
            Snackbar.make(
                  screen.requireActivity().findViewById(R.id.content_frame),
                  screen.isNew ? de.talnolor.common.R.string.haf_push_setup_success
                        : de.talnolor.common.R.string.haf_push_edit_success, Snackbar.LENGTH_SHORT)
                  .show();

            screen.callback.onFinished(screen);
         }
      });
   }
}
