/*
 * Saves the form through the module's shared view model and returns to the stored page
 * immediately, without waiting for the background insert or update to finish.
 */
package app.emergency.edit;

import android.view.View;

import app.emergency.EmergencyContactNavigator;
import app.ui.BaseFragment;

public class SaveClickListener implements View.OnClickListener
{
  public final EmergencyContactEditFragment fragment;

  public SaveClickListener(EmergencyContactEditFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    EmergencyContactNavigator navigator = fragment.navigator;
    BaseFragment navigationTarget = fragment.navigationTarget;
    navigator.module.getViewModel().save();
    navigator.host.getNavigationStack().pushScreen(navigationTarget, null, 9);
  }
}
