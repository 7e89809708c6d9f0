package de.talnolor.app.menu.actions;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import de.talnolor.android.R;

/**
 * Menu action to provide a show trip planner action bar entry. Depends on a
 * {@link ShowStackMenuAction.ViewNavigationProvider} to be initialized.
 */
public final class ShowTripPlannerMenuAction extends ShowStackMenuAction {

    public ShowTripPlannerMenuAction(@NonNull ViewNavigationProvider viewProvider) {
        // The constant is passed to the super constructor as this action's menu item id.
        super(viewProvider, -775651618);
    }

    @Override
    public String getStackName() {
        // "connection" is the stack name for the trip planner and must match the navigation's
        // stack names.
        return "connection";
    }

    @Override
    public int getTitleResId() {
        return de.talnolor.common.R.string.haf_nav_title_planner;
    }

    @Override
    public int getPriority() {
        return 20;
    }

    @Override
    public boolean getShowAsActionIfRoom() {
        // Unlike the my-train action, this entry asks to show directly in the action bar when
        // there is room.
        return true;
    }

    @Override
    public
    @DrawableRes
    int getIconResId() {
        return R.drawable.haf_action_planner;
    }
}
