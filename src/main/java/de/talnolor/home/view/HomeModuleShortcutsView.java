/*
 * Builds a list of home-screen shortcuts from three parallel resource arrays of stack names,
 * titles and icons, and on a tap hands the matching stack name to navigationHandler. The
 * constructor pairs the arrays by index into ShortcutItems, then inflates the layout and gives the
 * CustomListView this view's adapter and click listener.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.connection.details.SectionViewAdapter;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.app.menu.MainNavigationHandler;
import de.talnolor.ui.view.CustomListView;

/**
 * HomeModuleView showing some shortcuts interactives icons = shortcuts.
 */

public class HomeModuleShortcutsView extends HomeModuleView {
    /**
     * Built once in the constructor in resource-array order; getCount, getView and the click
     * listener all index it by list position.
     */
    public ShortcutItem[] shortcuts;
    public MainNavigationHandler navigationHandler;

    public HomeModuleShortcutsView(Context context) {
        super(context);

        Resources res = getContext().getResources();
        String[] stacknames = res.getStringArray(R.array.haf_homescreen_shortcut_stacknames);
        String[] titles = res.getStringArray(R.array.haf_homescreen_shortcut_titles);

        // Icons come from a TypedArray, which is recycled once every drawable has been read.
        TypedArray iconArray = res.obtainTypedArray(R.array.haf_homescreen_shortcut_icons);
        Drawable[] icons = new Drawable[iconArray.length()];
        for (int i = 0; i < iconArray.length(); i++) {
            icons[i] = iconArray.getDrawable(i);
        }
        iconArray.recycle();

        // Entry i of each array forms shortcut i, so the three lengths must match; otherwise the
        // constructor throws IllegalArgumentException.
        if ((stacknames.length != titles.length) || (stacknames.length != icons.length)) {
            throw new IllegalArgumentException("Stack-Names, Titles and Icons must be of same length!");
        }

        shortcuts = new ShortcutItem[stacknames.length];
        for (int i = 0; i < stacknames.length; i++) {
            shortcuts[i] = new ShortcutItem(stacknames[i], titles[i], icons[i]);
        }

        setClipChildren(false);

        inflateLayout(R.layout.haf_view_home_module_shortcuts);

        // draw list
        CustomListView list = findViewById(de.talnolor.common.R.id.home_module_shortcuts_list);
        list.setOnItemClickListener(new ShortcutClickListener());
        list.setAdapter(new ShortcutsAdapter());
    }

    @Override
    public int getBackgroundRes() {
        // no background for this module
        return 0;
    }

    /**
     * Adapter providing the views of the shortcuts.
     */
    public class ShortcutsAdapter extends SectionViewAdapter {

        @Override
        public int getCount() {
            return shortcuts.length;
        }

        @Override
        public View getFooterView(ViewGroup parent) {
            // Any request for a footer view throws, with a message pointing to the navigation
            // configuration.
            throw new IllegalArgumentException(
                    "HomeModuleShortcutsView seems to be missing configuration! See haf_nav_main.xml!");
        }

        @Override
        public View getView(int position, ViewGroup parent) {
            // The icon is set only when the inflated layout contains the icon view; the title is
            // always passed to ViewUtils.setText.
            ShortcutItem shortcut = shortcuts[position];

            LayoutInflater li = LayoutInflater.from(getContext());
            View shortcutView = li.inflate(R.layout.haf_view_home_module_shortcuts_item, parent, false);

            TextView titleView = (TextView) shortcutView
                    .findViewById(de.talnolor.common.R.id.home_module_shortcuts_item_title);
            ViewUtils.setText(titleView, shortcut.title);

            ImageView image = shortcutView.findViewById(de.talnolor.common.R.id.home_module_shortcuts_item_icon);
            Drawable icon = shortcut.icon;
            if (image != null) {
                image.setImageDrawable(icon);
            }

            return shortcutView;
        }
    }

    public class ShortcutClickListener implements CustomListView.OnItemClickListener {
        @Override
        public void onItemClick(ViewGroup parent, View v, int position) {
            // navigationHandler must be set before the first tap; otherwise the click throws a
            // RuntimeException.
            if (navigationHandler != null) {
                navigationHandler.performNavigation(getContext(), shortcuts[position].stackName);
                return;
            }
            throw new RuntimeException("navigationHandler was null! Did you call init()?");
        }
    }

    /**
     * This is just a struct to hold data for each shortcut
     */
    public static class ShortcutItem {
        public final String stackName;
        public final CharSequence title;
        public final Drawable icon;

        public ShortcutItem(String stackName, CharSequence title, Drawable icon) {
            this.stackName = stackName;
            this.title = title;
            this.icon = icon;
        }
    }


}
