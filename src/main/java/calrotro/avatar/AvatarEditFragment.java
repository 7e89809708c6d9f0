/*
 * Shows the selected avatar as a preview, with a save button that is enabled only while the
 * selection differs from the saved one. Tapping the avatar or the edit icon opens a bottom sheet
 * whose choices are handled by AvatarMenu.MenuListener. Saving goes through EditButtonListener.
 * confirmSave, registered as the pending action, asks before discarding unsaved changes, restores
 * the saved avatar and pushes navigator.
 */
package calrotro.avatar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import app.format.UiHelpers;
import app.ui.BaseFragment;
import app.ui.LiveDataBindingFragment;

import de.talnolor.app.menu.TalnolorBottomSheetMenu;

/**
 * Edit screen for an avatar. Pressing the avatar or the edit icon calls up the menu with the actions:
 *
 * Camera, Gallery or Choose.
 *
 * With unsaved changes {@link #confirmSave()} opens a dialog asking whether to discard them.
 */
public class AvatarEditFragment extends LiveDataBindingFragment {

    public final AvatarEditViewModel viewModel;
    public BaseFragment navigator;

    public ImageView avatarIcon, editIcon;

    public Button saveButton;
    public AvatarMenu menu;

    public AvatarEditFragment(BaseFragment navigator, AvatarEditViewModel viewModel, AvatarMenu menu) {
        this.navigator = navigator;
        this.viewModel = viewModel;
        this.menu = menu;

        requestMenuSetup();
        // Stored as the pending action, so whatever runs it gets the unsaved-changes check below.
        this.pendingAction = this::confirmSave;
    }

    public class AvatarIconClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            androidx.fragment.app.FragmentManager childFragmentManager = getChildFragmentManager();
            // A new sheet and listener are made on each tap; the listener gets this fragment as
            // navigator, so Choose pushes the select screen with this fragment as its return
            // target.
            new TalnolorBottomSheetMenu(de.talnolor.android.R.menu.haf_calrotro_edit_avatar_image_menu, menu.new MenuListener(AvatarEditFragment.this))
                    .show(childFragmentManager, "editAvatarIconMenu");
        }
    }

    public final void confirmSave() {
        Boolean value = viewModel.dirty.getValue();
        // A null dirty value counts as no changes and skips the dialog.
        if (value != null && value) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
            builder.setMessage(de.talnolor.common.R.string.haf_kids_dialog_warning);
            builder.setPositiveButton(de.talnolor.android.R.string.haf_yes, (dialog, which) -> {
                dialog.dismiss();
                // Discarding clears dirty and puts the saved avatar back as the selection, so the
                // preview and save button return to the stored state.
                viewModel.dirty.setValue(false);
                viewModel.selectedAvatar.setValue(viewModel.savedAvatar.getValue());
                getNavigator().pushScreen(navigator, null, 9);
            });
            // No only closes the dialog and stays on this screen.
            builder.setNegativeButton(de.talnolor.android.R.string.haf_no, null);
            builder.show();
        } else
            getNavigator().pushScreen(navigator, null, 9);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setTitle(getContext().getString(de.talnolor.common.R.string.haf_kids_avatar_edit_screen_title));

        View root = inflater.inflate(de.talnolor.android.R.layout.haf_screen_avatar_edit, container, false);

        avatarIcon = root.findViewById(de.talnolor.common.R.id.calrotro_avatar_icon);
        saveButton = root.findViewById(de.talnolor.common.R.id.calrotro_avatar_save_button);
        editIcon = root.findViewById(de.talnolor.common.R.id.calrotro_avatar_edit_icon);

        // Each view may be missing from the layout, so every binding and listener is guarded; the
        // preview follows previewDrawable and the button's enabled state follows dirty.
        if (avatarIcon != null) {
            UiHelpers.bindIcon(avatarIcon, this, viewModel.previewDrawable);
        }
        if (saveButton != null) {
            UiHelpers.bindEnabled(saveButton, this, viewModel.dirty);
        }

        if (avatarIcon != null) {
            avatarIcon.setOnClickListener(new AvatarIconClickListener());
        }

        if (editIcon != null) {
            editIcon.setOnClickListener(new AvatarIconClickListener());
        }

        if (saveButton != null) {
            saveButton.setOnClickListener(new EditButtonListener(this));
        }

        return root;
    }
}
