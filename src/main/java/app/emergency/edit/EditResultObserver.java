package app.emergency.edit;

import app.ui.binding.FormattedText;

import g.o.t;

public class EditResultObserver implements t<FormattedText>
{
  public final EmergencyContactEditFragment fragment;

  public EditResultObserver(EmergencyContactEditFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void a(FormattedText titleState)
  {
    // Null title states are ignored and keep the current title.
    if (titleState != null) {
      fragment.setTitleRes(titleState.resId);
    }
  }
}
