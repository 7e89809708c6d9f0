/*
 * Forwards a dialog's cancel event to the wrapped Cancellable, so cancelling the dialog also
 * cancels the work it stands for.
 */
package app.push.abo;

import android.content.DialogInterface;

import app.http.Cancellable;

public final class CancelListener implements DialogInterface.OnCancelListener {
   private final Cancellable cancelable;

   @Override
   public final void onCancel(DialogInterface dialog) {
      cancelable.cancel();
   }

   public CancelListener(Cancellable cancelable) {
      this.cancelable = cancelable;
   }
}
