/*
 * Dismisses the dialog whenever any of its buttons is clicked, whichever button it was.
 */
package app.util;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
  }
}
