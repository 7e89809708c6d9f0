/*
 * Carries out a confirmed delete from the edit screen. It compares the repository's contact count
 * with the configured minimum. If the count is higher, it queues the delete and navigates back;
 * otherwise it shows an explanatory dialog and stays on the screen.
 */
package app.emergency.edit;

import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;

import app.base.AppConfig;
import data.emergencycontact.EmergencyContactRepository;
import app.util.ItemList;

import de.talnolor.common.R;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;

public class DeleteConfirmListener implements DialogInterface.OnClickListener
{
  public final EmergencyContactEditFragment fragment;

  public DeleteConfirmListener(EmergencyContactEditFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // With a configured minimum of 2, a list of 3 contacts allows the delete because 3 > 2, while
    // a list of 2 shows the not-allowed dialog. A null list also falls into the not-allowed
    // branch.
    EmergencyContactEditViewModel viewModel = fragment.viewModel;
    // a contact may only be deleted while more than the configured minimum number of contacts exists
    if (viewModel.repository.getContacts().getValue() != null
        && ((ItemList) viewModel.repository.getContacts().getValue()).size() > AppConfig.instance.settings.getInt("EMERGENCY_CONTACT_MIN_COUNT", 0)) {
      //delete contact
      EmergencyContact contact = fragment.viewModel.contact;
      // A form opened for a new contact has no loaded contact, so nothing is deleted, but the
      // screen is still left below.
      if (contact != null) {
        EmergencyContactRepository repository = fragment.viewModel.repository;
        EmergencyContact[] contacts = {contact};
        // The delete runs on the repository executor, so the navigation that follows does not wait
        // for it to finish.
        repository.executor.execute(repository.new DeleteContactsTask(contacts, null));
      }
      fragment.navigator.host.getNavigationStack().pushScreen(fragment.navigationTarget, null, 9);
    } else {
      // if contact can´t be deleted inform the user that a minimum number of contacts needs to be maintained.
      String name = fragment.viewModel.nameInput.getValue();
      androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.getContext());
      String text = fragment.getString(R.string.haf_emergency_delete_contact_not_allowed, name);
      Spanned htmlText = Html.fromHtml(text);
      builder.setMessage(htmlText);
      builder.setPositiveButton(de.talnolor.android.R.string.haf_ok, null);
      builder.show();
    }
  }
}
