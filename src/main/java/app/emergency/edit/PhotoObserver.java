/*
 * Updates the save mediator's photo flags on every photo change. Any non-null drawable counts as
 * set. It counts as changed when no contact is loaded or when it is a different object from the
 * contact's drawable, compared by reference. Then saveEnabled is recomputed.
 */
package app.emergency.edit;

import android.graphics.drawable.Drawable;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import androidx.lifecycle.Observer;

public class PhotoObserver implements Observer<Drawable>
{
  public final EmergencyContactEditViewModel.SaveEnabledMediator mediator;
  private final EmergencyContactEditViewModel viewModel;

  public PhotoObserver(EmergencyContactEditViewModel.SaveEnabledMediator mediator, EmergencyContactEditViewModel viewModel)
  {
    this.mediator = mediator;
    this.viewModel = viewModel;
  }

  @Override
  public void onChanged(Drawable photo)
  {
    this.mediator.photoSet = photo != null;
    EmergencyContact contact = this.viewModel.contact;
    this.mediator.photoChanged = contact == null || contact.getDrawable() != photo;
    this.mediator.recalculate();
  }
}
