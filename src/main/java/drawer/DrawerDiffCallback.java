/*
 * Tells DiffUtil how an old and a new list of navigation menu entries differ, so the drawer list
 * is updated row by row instead of being rebuilt.
 */
package drawer;

import de.talnolor.app.menu.entries.NavigationMenuEntry;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class DrawerDiffCallback extends DiffUtil.Callback {

    public final List<NavigationMenuEntry> oldItems;
    public final List<NavigationMenuEntry> newItems;

    public DrawerDiffCallback(List<NavigationMenuEntry> oldItems, List<NavigationMenuEntry> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Contents count as unchanged only for the same object, so an entry that is equal but
        // newly built is always rebound.
        return oldItems.get(oldItemPosition) == newItems.get(newItemPosition);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Item identity uses equals, so an equal entry found at a new position is treated as moved
        // rather than as removed and inserted.
        return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
    }
}
