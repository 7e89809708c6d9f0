/*
 * Asks the user to confirm deleting the contact being edited, with the current name input inserted
 * into an HTML-formatted message. Only the positive button hands on to DeleteConfirmListener;
 * cancel just closes the dialog.
 */
package app.emergency.edit;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import de.talnolor.common.R;

public class DeleteClickListener implements View.OnClickListener
{
  public final EmergencyContactEditFragment fragment;

  public DeleteClickListener(EmergencyContactEditFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.getContext());
    String text = fragment.getString(R.string.haf_emergency_ask_delete_contact, fragment.viewModel.nameInput.getValue());
    Spanned htmlText = Html.fromHtml(text);
    builder.setMessage(htmlText);
    builder.setPositiveButton(R.string.haf_delete, new DeleteConfirmListener(fragment));
    builder.setNegativeButton(R.string.haf_cancel, null);
    builder.show();

  }
}
