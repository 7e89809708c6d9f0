/*
 * Parcelable contract for a navigation menu: it builds its view for an activity, sends open and
 * close requests through a MenuActionDelegate, and navigates and marks the selection by string
 * tags. Because it is Parcelable, a provider can travel inside an Intent or Bundle to the activity
 * that shows it.
 */
package de.talnolor.app.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.view.View;

import de.talnolor.app.menu.entries.NavigationMenuEntry;

/**
 * A navigation menu (drawer or bottom bar) of the app; a host app can pass its own one to the
 * activity in a parcel.
 */
public interface NavigationMenuProvider extends Parcelable {

    /** Builds the menu's view for the activity; menu actions go to the delegate. */
    View getNavigationMenu(Activity activity, MenuActionDelegate menuDelegate);

    /** The menu's view once built. */
    View getContentView();

    int getDrawerWidth(Context context);

    /** Loads the menu's tags, titles and icons. */
    void prepareMenu(Context context);

    /** Navigates to the stack of the tag. */
    void onItemSelected(Context context, String tag);

    /** Marks the entry of the tag as the current one. */
    void updateSelectedItem(String tag);

    void addEntry(NavigationMenuEntry entry);

    void removeEntry(NavigationMenuEntry entry);

    /** Applies the added and removed entries to the shown menu. */
    void applyPendingChanges();
}
