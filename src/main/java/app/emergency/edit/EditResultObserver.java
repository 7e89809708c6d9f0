/*
 * Applies each non-null title posted by the edit view model to the fragment as a title resource,
 * so switching between new and edit modes updates the screen title. Null values are ignored.
 */
package app.emergency.edit;

import app.ui.binding.FormattedText;

import androidx.lifecycle.Observer;

public class EditResultObserver implements Observer<FormattedText>
{
  public final EmergencyContactEditFragment fragment;

  public EditResultObserver(EmergencyContactEditFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onChanged(FormattedText titleState)
  {
    if (titleState != null) {
      fragment.setTitleRes(titleState.resId);
    }
  }
}
