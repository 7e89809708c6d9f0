/*
 * Shows the form for adding or editing one emergency contact. The constructor stores the page to
 * return to and registers leaveScreen as the pending action. onCreateView inflates the layout,
 * attaches the photo, save and delete listeners, and binds the inputs, photo, save button and
 * delete button visibility to the shared view model. Leaving while saving is enabled asks for
 * confirmation first.
 */
package app.emergency.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import app.emergency.EmergencyContactNavigator;
import app.format.UiHelpers;
import app.ui.BaseFragment;
import app.ui.LiveDataBindingFragment;
import app.util.AppUtils;

import de.talnolor.app.menu.TalnolorBottomSheetMenu;
import de.talnolor.common.R;
import de.talnolor.ui.view.ErasableEditText;

public class EmergencyContactEditFragment extends LiveDataBindingFragment
{
  public EmergencyContactNavigator navigator;
  public BaseFragment navigationTarget;
  public EmergencyContactEditViewModel viewModel;

  public View rootView;
  public ImageView photoImage;
  public ImageView photoEditIcon;
  public ErasableEditText nameInput;
  public ErasableEditText phoneInput;
  public Button saveButton;
  public Button deleteButton;

  public EmergencyContactEditFragment(BaseFragment navigationTarget, EmergencyContactNavigator navigator, EmergencyContactEditViewModel viewModel)
  {
    this.navigationTarget = navigationTarget;
    this.navigator = navigator;
    this.viewModel = viewModel;
    requestMenuSetup();
    // Because this is a method reference, saveEnabled is read when the action runs, not when the
    // fragment is built.
    pendingAction = this::leaveScreen;
  }

  public final void leaveScreen() {
    // saveEnabled is true only when all inputs are valid and at least one differs from the loaded
    // contact. A null or false value therefore means there is nothing to save, and the screen is
    // left without asking.
    Boolean saveEnabled = viewModel.saveEnabled.getValue();
    if (saveEnabled != null && saveEnabled) {
      // ask if user wants to leave without save
      AppUtils.hideKeyboard(getContext(), rootView);
      androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
      builder.setMessage(R.string.haf_emergency_ask_leave_without_save);
      builder.setPositiveButton(R.string.haf_kids_leave, (dialogInterface, i) -> {
        dialogInterface.dismiss();
        // Both branches push navigationTarget with the same arguments. Here it happens only after
        // the user picks leave; stay just closes the dialog and keeps the edits.
        getNavigator().pushScreen(navigationTarget, null, 9);
      });
      builder.setNegativeButton(R.string.haf_kids_stay, null);
      builder.show();
    } else {
      // return without asking
      getNavigator().pushScreen(navigationTarget, null, 9);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    setTitle(getContext().getString(R.string.haf_title_emergency_contacts));

    rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_emergency_contact_edit, container, false);
    photoImage = rootView.findViewById(R.id.emergency_contact_image_photo);
    photoEditIcon = rootView.findViewById(R.id.emergency_contact_edit_photo);
    nameInput = rootView.findViewById(R.id.emergency_contact_input_name);
    phoneInput =  rootView.findViewById(R.id.emergency_contact_input_phonenumber);
    saveButton = rootView.findViewById(R.id.emergency_contact_button_save);
    deleteButton = rootView.findViewById(R.id.emergency_contact_button_delete);
    saveButton.setVisibility(View.VISIBLE);

    // The photo and the small edit icon each get their own listener instance, but both open the
    // same photo source menu.
    if (photoImage != null) {
      photoImage.setOnClickListener(new PhotoClickListener());
    }

    if (photoEditIcon != null) {
      photoEditIcon.setOnClickListener(new PhotoClickListener());
    }

    if (saveButton != null) {
      saveButton.setOnClickListener(new SaveClickListener(this));
    }

    if (deleteButton != null) {
      deleteButton.setOnClickListener(new DeleteClickListener(this));
    }



    // Title state
    viewModel.titleState.observe(this, new EditResultObserver(this));

    // Name input
    if (nameInput != null) {
      // Each input is bound to its own LiveData in the view model. Those values feed both the
      // save-enabled calculation and what save writes.
      UiHelpers.bindEditText(nameInput.editText, this, viewModel.nameInput);
    }

    // Phone input
    if (phoneInput != null) {
      UiHelpers.bindEditText(phoneInput.editText, this, viewModel.phoneInput);
    }

    // Photo
    if (photoImage != null) {
      UiHelpers.bindDrawable(photoImage, this, viewModel.photoDrawable);
    }

    // Save button
    if (saveButton != null) {
      UiHelpers.bindEnabled(saveButton, this, viewModel.saveEnabled);
    }

    // contactExists is false after loadContact(null), so the delete button is offered only when an
    // existing contact is loaded.
    bindVisibility(deleteButton, viewModel.contactExists);

    return rootView;
  }

  @Override
  public void onPause() {
    super.onPause();
    // The keyboard is hidden whenever the fragment pauses, not only when it is left through
    // leaveScreen.
    AppUtils.hideKeyboard(getContext(), rootView);
  }

  public class PhotoClickListener implements View.OnClickListener
  {
    @Override
    public void onClick(View v)
    {
      // Each click builds a new bottom sheet with a new PhotoPickerListener from the navigator.
      // The chosen bitmap goes to the shared view model, and this fragment sees it only through
      // the photo binding.
      new TalnolorBottomSheetMenu(de.talnolor.android.R.menu.haf_emergency_contacts_edit_contact_image_menu,
          navigator.new PhotoPickerListener()).show(getChildFragmentManager(), "editContactIconMenu");
    }
  }
}
