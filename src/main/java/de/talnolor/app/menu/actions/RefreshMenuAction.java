/*
 * Action-bar refresh button that runs the Runnable given at construction on each tap. It has a
 * fixed refresh icon and title and a priority chosen by the caller.
 */
package de.talnolor.app.menu.actions;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import app.ui.MenuActionBase;

import de.talnolor.common.R;

/**
 * Menu action to provide a refresh button in the action bar with customizable
 * onClick result.
 */
public final class RefreshMenuAction extends MenuActionBase {

    public Runnable action;

    public RefreshMenuAction(int priority,
                             @NonNull Runnable action) {
        // The super argument is the same refresh string resource that getTitleResId returns.
        super(R.string.haf_refresh);

        this.priority = priority;
        this.action = action;
    }

    @Override
    public void perform() {
        action.run();
    }

    @Override
    public
    @DrawableRes
    int getIconResId() {
        return de.talnolor.android.R.drawable.haf_action_refresh;
    }

    @Override
    public int getTitleResId() {
        return R.string.haf_refresh;
    }
}
