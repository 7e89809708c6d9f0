/*
 * Popup menu handler that sets or clears a favorite flag in the history registry for the header's
 * selection. The clicked item decides the target, which is the whole route, its start location or
 * its target location. Save items set the flag, remove items clear it, and the owner is then told
 * the new state.
 */
package app.permission2;

import android.view.MenuItem;

import c.a.r.cache.HistoryRegistry;

import de.talnolor.common.R;
import de.talnolor.ui.view.ConnectionOverviewHeaderView.HeaderActions;

public class FavoriteMenuListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {

    public final HeaderActions owner;

    public FavoriteMenuListener(HeaderActions owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Starts as false so every remove item clears the favorite without a check of its own.
        boolean newFav = false;
        int id = item.getItemId();

        // We save favorites when an item contains "save" instead of "remove"
        if (id == R.id.menu_favorite_save_connection_request || id == R.id.menu_favorite_save_start
                || id == R.id.menu_favorite_save_destination) {
            newFav = true;
        }

        if (id == R.id.menu_favorite_save_connection_request
                || id == R.id.menu_favorite_remove_connection_request) {
            HistoryRegistry.setRouteFavorite(this.owner.header.selection, newFav);
        } else if (id == R.id.menu_favorite_save_start || id == R.id.menu_favorite_remove_start) {
            HistoryRegistry.setLocationFavorite(this.owner.header.selection.startLocation, newFav);
        } else if (id == R.id.menu_favorite_save_destination
                || id == R.id.menu_favorite_remove_destination) {
            HistoryRegistry.setLocationFavorite(this.owner.header.selection.target, newFav);
        } else {
            // Unknown items are reported as not consumed, and the owner is not notified.
            return false;
        }

        owner.onFavoriteChanged(newFav);

        return true;
    }
}
