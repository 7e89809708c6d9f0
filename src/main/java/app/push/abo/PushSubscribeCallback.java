/*
 * Reports the progress of the interval dialog's unsubscribe request. Each callback is posted to
 * the main thread. On start it shows the shared progressDialog; on error it dismisses the dialog
 * and shows the message; on success it dismisses the dialog, navigates to the parent screen and
 * then notifies the dialog's callback. It relies on ProgressDialogSetupTask having created
 * progressDialog beforehand.
 */
package app.push.abo;

import app.journey.push.SyncCallback;
import app.util.AppUtils;

import de.talnolor.android.R;

public class PushSubscribeCallback implements SyncCallback {

   public final PushIntervalDialog screen;

   public PushSubscribeCallback(PushIntervalDialog screen) {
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
            // The loading layout is set after show(), replacing the progress dialog's default
            // content.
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
            screen.talnolorContext
                  .getNavigationStack()
                  .pushScreen(
                        screen.parentScreen,
                        screen.parentScreen,
                        9);
            // The owner is notified only after navigation to the parent screen has been requested.
            screen.callback.onFinished(screen);
         }
      });
   }

}
