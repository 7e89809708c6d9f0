/*
 * Updates the save mediator's phone flags on every phone input change. A non-empty number is
 * valid, and it counts as changed when no contact is loaded or the input differs from the loaded
 * number by equals. Then saveEnabled is recomputed.
 */
package app.emergency.edit;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import androidx.lifecycle.Observer;

public class PhoneObserver implements Observer<String>
{
  public final EmergencyContactEditViewModel.SaveEnabledMediator mediator;
  private final EmergencyContactEditViewModel viewModel;

  public PhoneObserver(EmergencyContactEditViewModel.SaveEnabledMediator mediator, EmergencyContactEditViewModel viewModel)
  {
    this.mediator = mediator;
    this.viewModel = viewModel;
  }

  @Override
  public void onChanged(String phoneNumber)
  {
    this.mediator.phoneValid = this.viewModel.isNonEmpty(phoneNumber);
    EmergencyContact savedContact = this.viewModel.contact;
    this.mediator.phoneChanged = savedContact == null || !savedContact.getPhoneNumber().equals(phoneNumber);
    this.mediator.recalculate();
  }
}
