/*
 * Dialog dismiss listener that calls cancel on the held Cancellable, so dismissing the dialog by
 * any means stops that work.
 */
package app.screens;

import android.content.DialogInterface;

import app.http.Cancellable;

public final class DismissCallback implements DialogInterface.OnDismissListener {
   private final Cancellable listener;

   @Override
   public final void onDismiss(DialogInterface dialog) {
      this.listener.cancel();
   }


   public DismissCallback(Cancellable listener) {
      this.listener = listener;
   }
}
