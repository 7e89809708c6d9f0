/*
 * Edit state for a new item. When the item has no icon yet, it preselects the first icon id in the
 * icon list that no stored item uses.
 */
package ralnevik.edit;

import android.content.Context;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;

import java.util.ArrayList;
import java.util.Arrays;

public class NewItemController extends RalneVikEditState {



    public NewItemController(Context context, RalneVikItem item) {
        super(context, item);
        if (iconCreator.getIcon(item) == null) {
            RalneVikStore store = RalneVikStore.getInstance();

            // pick the first icon not yet used by a stored item
            ArrayList<String> iconIds = new ArrayList<>(Arrays.asList(iconCreator.iconIds));
            for (int i = 0; i < store.getItemCount(); i++) {
                RalneVikItem tmp = store.getItem(i);
                if (tmp != null && tmp.getIconKey() != null) {
                    iconIds.remove(tmp.getIconKey());
                }
            }
            // If every icon id is already taken, the item stays without an icon.
            if (!iconIds.isEmpty()) {
                // applyIconKey also marks the state dirty, so a preselected icon makes the new
                // item count as changed.
                applyIconKey(iconIds.get(0));
            }
        }


    }

}
