package de.talnolor.app.menu.actions;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import de.talnolor.android.R;

/**
 * Menu action to provide a show my train action bar entry. Depends on a
 * {@link ShowStackMenuAction.ViewNavigationProvider} to be initialized.
 */
public final class ShowMyTrainMenuAction extends ShowStackMenuAction {

    public ShowMyTrainMenuAction(@NonNull ViewNavigationProvider viewProvider) {
        // The constant is passed to the super constructor as this action's menu item id.
        super(viewProvider, -463048267);
    }

    @Override
    public String getStackName() {
        // This name must match an entry in the navigation stack names for clearStackFor to find
        // it.
        return "my_train";
    }

    @Override
    public int getTitleResId() {
        return de.talnolor.common.R.string.haf_nav_title_mytrain;
    }

    @Override
    public int getPriority() {
        return 20;
    }

    @Override
    public
    @DrawableRes
    int getIconResId() {
        return R.drawable.haf_action_mytrain;
    }
}
