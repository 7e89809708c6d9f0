package de.talnolor.app.menu.actions;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import app.base.NavigationStack;
import app.ui.MenuActionBase;

/**
 * Menu action to provide a show stack action bar entry. Depends on a
 * {@link ViewNavigationProvider} to be initialized.
 * <p>
 * This base class takes care of navigating to a specific stack via the
 * {@link NavigationStack} of the app and abstracts the menu entry configuration that is needed on top.
 */
@SuppressWarnings("WeakerAccess")
public abstract class ShowStackMenuAction extends MenuActionBase {

    public ViewNavigationProvider navigationProvider;

    public ShowStackMenuAction(@NonNull ViewNavigationProvider viewProvider,
                               @IdRes int id) {
        // The id passed in is used as the menu item's id.
        super(id);

        this.navigationProvider = viewProvider;
    }

    @Override
    public final void perform() {
        // Performing clears the named stack in the navigation, which is looked up fresh on every
        // click.
        navigationProvider.getViewNavigation().clearStackFor(getStackName());
    }

    /**
     * Must return a stack name that the NavigationStack knows.
     */
    public abstract String getStackName();

    public interface ViewNavigationProvider {
        NavigationStack getViewNavigation();
    }
}
