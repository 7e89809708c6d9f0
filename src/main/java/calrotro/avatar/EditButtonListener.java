/*
 * Saves the selected avatar through the view model, which clears dirty, then pushes the edit
 * screen's navigator.
 */
package calrotro.avatar;

import android.view.View;

import app.ui.BaseFragment;

public class EditButtonListener implements View.OnClickListener {

    public final AvatarEditFragment screen;

    public EditButtonListener(AvatarEditFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        AvatarMenu menu = screen.menu;
        BaseFragment navigator = screen.navigator;
        menu.viewModel.saveSelectedAvatar();
        menu.screen.getNavigationStack().pushScreen(navigator, null, 9);
    }
}
