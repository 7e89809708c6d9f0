/*
 * Updates the save mediator's name flags on every name input change. The name is valid when
 * non-empty, and changed when no contact is loaded or the loaded name differs by equals. Then
 * saveEnabled is recomputed.
 */
package app.emergency.edit;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import androidx.lifecycle.Observer;

public class NameObserver implements Observer<String>
{
  public final EmergencyContactEditViewModel.SaveEnabledMediator mediator;
  private final EmergencyContactEditViewModel viewModel;

  public NameObserver(EmergencyContactEditViewModel.SaveEnabledMediator mediator, EmergencyContactEditViewModel viewModel)
  {
    this.mediator = mediator;
    this.viewModel = viewModel;
  }

  @Override
  public void onChanged(String name)
  {
    this.mediator.nameValid = this.viewModel.isNonEmpty(name);
    EmergencyContact savedContact = this.viewModel.contact;
    this.mediator.nameChanged = savedContact == null || !savedContact.getName().equals(name);
    this.mediator.recalculate();
  }
}
