package de.talnolor.app.menu;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;
import androidx.drawerlayout.widget.DrawerLayout;

import app.base.NavigationStack;
import app.ui.BaseFragment;

import de.talnolor.android.R;
import de.talnolor.tracking.Webbug;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;

/**
 * Helper class to manage the navigation drawer and its interactions in the
 * activity, including the animated/swipe open/close behavior and applying it
 * to the action bar.
 */
public class NavigationDrawerManager implements MenuActionDelegate {

    /**
     * Stack names and titles are parallel arrays: the title for stackNames[i] is stackTitles[i],
     * so both must have the same length and order.
     */
    public String[] stackNames;
    public String[] stackTitles;

    public AppCompatActivity activity;
    public NavigationStack viewNavigation;

    public String activeItem;
    public String title;

    public ActionBarDrawerToggle drawerToggle;
    public DrawerLayout drawerLayout;
    public View drawerView;
    public NavigationMenuProvider menuProvider;

    /**
     * Defaults leave the drawer usable: enabled, not disabled, and still swipeable if it is later
     * turned off with setDrawerEnabled(false).
     */
    public boolean swipeWhenDisabled = true, drawerDisabled = false, drawerEnabled = true;

    /**
     * Creates a new manager and applies it to the supplied args.
     *
     * @param activity        activity to apply
     * @param viewNavigation  the navigation that is managed
     * @param stackNamesRes   the resource id of the array of stackNames
     * @param stackTitlesRes  the resource id of the array of stackTitles
     * @param menuProvider    provider for content of the navigation drawer
     */
    @SuppressWarnings("WeakerAccess")
    public NavigationDrawerManager(AppCompatActivity activity, NavigationStack viewNavigation,
                                   int stackNamesRes, int stackTitlesRes, NavigationMenuProvider menuProvider) {
        // Both arrays are read from resources once here; the manager keeps no link to the resource
        // ids.
        initialize(activity, viewNavigation, activity.getResources().getStringArray(stackNamesRes), activity.getResources()
                .getStringArray(stackTitlesRes), menuProvider);
    }

    /**
     * Creates a new manager and applies it to the supplied args.
     *
     * @param activity        activity to apply
     * @param viewNavigation  the navigation that is managed
     * @param stackNames      the array of stackNames
     * @param stackTitles     the array of stackTitles
     * @param menuProvider    provider for content of the navigation drawer
     */
    @SuppressWarnings("WeakerAccess")
    public NavigationDrawerManager(AppCompatActivity activity, NavigationStack viewNavigation,
                                   String[] stackNames, String[] stackTitles, NavigationMenuProvider menuProvider) {
        initialize(activity, viewNavigation, stackNames, stackTitles, menuProvider);
    }

    public final void initialize(AppCompatActivity activity, NavigationStack viewNavigation,
                            String[] stackNames, String[] stackTitles, NavigationMenuProvider menuProvider) {
        this.activity = activity;
        this.viewNavigation = viewNavigation;
        this.menuProvider = menuProvider;
        this.stackNames = stackNames;

        // An empty name array leaves no active item, so no title is set and no item is selected
        // during setup.
        if (stackNames.length > 0) {
            activeItem = stackNames[0];
        } else {
            activeItem = null;
        }

        this.stackTitles = stackTitles;

        // The activity layout must already be inflated and contain drawer_layout, or the cast and
        // later calls fail.
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        LinearLayout layout = (LinearLayout) activity.findViewById(de.talnolor.common.R.id.main_container);

        // Passing 0 as the close description means only the open description is supplied to the
        // toggle.
        drawerToggle = new MyDrawerToggle(activity, drawerLayout,
                de.talnolor.common.R.string.haf_nav_descr_showdrawer,
                0);
        // The toggle is registered as the listener so its open, slide and state callbacks in
        // MyDrawerToggle run.
        drawerLayout.setDrawerListener(drawerToggle);

        drawerView = menuProvider.getNavigationMenu(activity, this);
        // A view that already has a parent cannot be added again, so the menu view is detached
        // first in case the provider reuses one.
        if (drawerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) drawerView.getParent()).removeView(drawerView);
        }

        // The drawer is attached at the start edge, with a width chosen by the provider and full
        // height.
        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(menuProvider.getDrawerWidth(activity),
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.START);

        drawerLayout.addView(drawerView, params);

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        if (activeItem != null) {
            // The first stack's title is looked up by name; if that name occurs twice, indexOf
            // takes the first match.
            setTitle(this.stackTitles[Arrays.asList(this.stackNames).indexOf(activeItem)]);
            setActiveItem(activeItem);
        }

        // Syncing last makes the toggle indicator match the drawer state after the view and action
        // bar are set up.
        drawerToggle.syncState();
    }

    /**
     * Configures drawer so that it only can be opend by swipe but not pressing elements
     * such as the hamburger icon.
     *
     * @param swipeWhenDisabled  true if disabled drawer should still open when user swipes
     */
    @SuppressWarnings("unused")
    public void setSwipeWhenDisabled(boolean swipeWhenDisabled) {
        this.swipeWhenDisabled = swipeWhenDisabled;

        updateDrawerState();
    }

    /**
     * See {@link #setSwipeWhenDisabled(boolean)} for details.
     * @return true if disabled drawer should still open when user swipes
     */
    @SuppressWarnings("unused")
    public boolean doesSwipeWhenDisabled() {
        return swipeWhenDisabled;
    }

    /**
     * Enables or disables the drawer and its indicator.
     *
     * @param drawerEnabled true if the drawer should be enabled
     */
    public void setDrawerEnabled(boolean drawerEnabled) {
        this.drawerEnabled = drawerEnabled;

        updateDrawerState();
    }

    /**
     * Icons are matched by position: the stack name's index in haf_nav_stacknames picks the
     * drawable from haf_nav_icons. Returns null for an unknown name or a missing drawable.
     */
    public static Drawable getNavIcon(String stackName, Resources resources, boolean activated) {
        Drawable d;
        int index = java.util.Arrays.asList(resources.getStringArray(R.array.haf_nav_stacknames)).indexOf(stackName);
        if (index == -1) {
            return null;
        }

        TypedArray drawables = resources.obtainTypedArray(R.array.haf_nav_icons);
        d = drawables.getDrawable(index);
        // The typed array is recycled right after the single read, because it must not be used
        // after recycling.
        drawables.recycle();

        if (d == null) {
            return null;
        }

        // Invalidation happens only when the checked state actually changed the drawable.
        if (activated && d.setState(new int[]{android.R.attr.state_checked})) {
            d.invalidateSelf();
        }

        // For state-list drawables, getCurrent returns the one variant that matches the state just
        // set.
        return d.getCurrent();
    }

    /**
     * Convenience method to define a whole drawer as disabled. This method sets
     * special properties of the drawer and locks it closed.
     *
     * It is not intended to handle normal navigation events - simply use {@link #showMenu()},
     * {@link #hideMenu()} or only {@link #closeDrawer()} for these situations.
     */
    public void disableDrawer() {
        drawerDisabled = true;

        // Disabling hides the indicator and locks only the start drawer; updateDrawerState then
        // ignores the drawer until the manager is rebuilt, because nothing resets drawerDisabled.
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
    }

    /**
     * Returns if this drawer is disabled via {@link #disableDrawer()}.
     * @return if the whole drawer functionality is disabled for this screen
     */
    public boolean isDrawerDisabled() {
        return drawerDisabled;
    }

    /**
     * Forces the update of the associated drawer logic to synchronize state between
     * the real drawer state and ui elements interacting with it.
     */
    @SuppressWarnings("WeakerAccess")
    public void forceUpdate() {
        drawerToggle.syncState();
    }

    /**
     * Set a title for the current fragment, or null or "" for the default title.
     *
     * @param title the title to be displayed
     */
    @SuppressWarnings("WeakerAccess")
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            // With an empty title, the active stack's title is used. If activeItem is null or
            // unknown, indexOf gives -1 and the array access throws.
            title = stackTitles[Arrays.asList(stackNames).indexOf(activeItem)];
        }
        this.title = title;
        // The title is stored even when the drawer is disabled, but it is shown in the activity
        // only when the drawer is not disabled.
        if (!drawerDisabled && activity != null) {
            activity.setTitle(title);
        }
    }

    /**
     * Sets active item. Updates title and checks item in drawer.
     *
     * @param stackName the name of the stack to activate
     */
    public void setActiveItem(String stackName) {
        String tmpTitle = "";
        // The loop does not break, so the last matching name wins. An unmatched name leaves
        // activeItem unchanged and tmpTitle empty.
        for (int i = 0; i < stackNames.length; i++) {
            if (stackNames[i] != null && stackNames[i].equals(stackName)) {
                activeItem = stackName;
                tmpTitle = stackTitles[i];
            }
        }

        BaseFragment topScreen = viewNavigation.getTopScreen();

        // The title is left alone while the top screen shows as a dialog, so the dialog does not
        // change the activity title.
        boolean hasDialog = topScreen != null && topScreen.getShowsDialog();

        if (!hasDialog) {
            // The matched stack title takes precedence over a title set earlier, then the app name
            // is used as a fallback.
            if (tmpTitle.length() > 0) {
                setTitle(tmpTitle);
            } else if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            } else {
                setTitle(activity.getResources().getString(
                        de.talnolor.style.R.string.haf_app_name_action));
            }
        }

        // The provider is told about the requested name even if it did not match any stack.
        menuProvider.onItemSelected(activity, stackName);
    }

    @SuppressWarnings("unused")
    public void onConfigurationChanged(Configuration newConfig) {
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle != null && drawerToggle.onOptionsItemSelected(item);
    }

    public void closeDrawer() {
        if (isDrawerOpen()) {
            drawerLayout.closeDrawer(drawerView, true);
        }
    }

    public final void updateDrawerState() {
        // A drawer locked through disableDrawer stays locked; enable and swipe changes are
        // ignored.
        if (drawerLayout != null && drawerToggle != null && !drawerDisabled) {
            // The drawer is locked only when it is disabled and swiping is also turned off.
            // Otherwise a disabled drawer can still be swiped open while its indicator is hidden.
            if (!drawerEnabled && !swipeWhenDisabled) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            } else {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
            drawerToggle.setDrawerIndicatorEnabled(drawerEnabled);
        }
    }

    public static class MyDrawerToggle extends ActionBarDrawerToggle {

        public DrawerLayout drawerLayout;

        public MyDrawerToggle(Activity activity, DrawerLayout drawerLayout,
                       @StringRes int openDrawerContentDescRes, @StringRes int closeDrawerContentDescRes) {
            super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
            this.drawerLayout = drawerLayout;
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            Webbug.trackEvent("sidedrawer-displayed");
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            super.onDrawerStateChanged(newState);
            // The drawer list is redrawn on every state change so its look follows the drawer
            // state.
            View drawerList = drawerLayout.findViewById(R.id.drawer_list);
            if (drawerList != null) {
                drawerList.invalidate();
            }
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            super.onDrawerSlide(drawerView, slideOffset);
            // The drawer is brought in front of the content while it slides, so it is not drawn
            // underneath the content.
            drawerLayout.bringChildToFront(drawerView);
            drawerLayout.requestLayout();
        }
    }

    @Override
    public void showMenu() {
        drawerLayout.openDrawer(drawerView, true);
    }

    @Override
    public void hideMenu() {
        closeDrawer();
    }
}
