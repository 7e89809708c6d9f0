/*
 * Runnable that shows an error dialog over a LocationSearchFragment2. Both the back button and
 * cancelling the dialog call owner.navigate(1), which pushes the owner's parent screen under the
 * owner's screenName tag.
 */
package app.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import de.talnolor.android.R;

public class ErrorDialogTask implements Runnable {
   public final LocationSearchFragment2 owner;
   public final CharSequence message;

   @Override
   public void run() {
       AlertDialog error = (new AlertDialog.Builder(this.owner.getContext())).setTitle(this.owner.getContext().getResources().getString(R.string.haf_error_caption)).setMessage(this.message).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
         @Override
         public void onCancel(DialogInterface dialog) {
            ErrorDialogTask.this.owner.navigate(1);
         }
      }).setPositiveButton(R.string.haf_back, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            ErrorDialogTask.this.owner.navigate(1);
         }
      }).create();
      // The owner's empty-list placeholder is emptied before the dialog appears. emptyView stays
      // null until the owner's onCreateView has found it, hence the check.
      if( this.owner.emptyView != null) {
          this.owner.emptyView.removeAllViews();
      }
      error.show();
   }

   public ErrorDialogTask(LocationSearchFragment2 owner, CharSequence message) {
      this.owner = owner;
      this.message = message;
   }
}
