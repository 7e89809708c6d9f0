/*
 * Holds the emergency contact repository and icon provider built from one context. It creates the
 * edit view model on the first getViewModel call and returns that same instance afterwards, so
 * every caller shares one form state.
 */
package app.emergency;

import android.content.Context;

import data.emergencycontact.EmergencyContactRepository;
import app.emergency.edit.EmergencyContactEditViewModel;
import ui.emergencycontact.EmergencyContactViewModel;

/**
 * Provides the emergency contact repository and a lazily created, reused edit view model.
 */
public class EmergencyContactModule
{
  public EmergencyContactRepository repository;
  public EmergencyContactViewModel contactsProvider;

  public EmergencyContactEditViewModel viewModel;

  public ContactIconProvider iconProvider;

  public EmergencyContactModule(Context context)
  {
    repository = EmergencyContactRepository.getInstance(context);
    iconProvider = new ContactIconProvider(context);
  }

  public EmergencyContactEditViewModel getViewModel()
  {
    if (viewModel == null) {
      viewModel = new EmergencyContactEditViewModel(repository, iconProvider);
    }
    return viewModel;
  }
}
