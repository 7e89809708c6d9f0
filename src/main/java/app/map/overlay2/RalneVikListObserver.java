/*
 * Listens for a list of items and redraws its owner's layer on each change: the old map data is
 * removed, the new items are added, and the returned overlay is stored back in the owner so the
 * next change can remove it.
 */
package app.map.overlay2;

import de.talnolor.data.ralnevik.RalneVikItem;

import androidx.lifecycle.Observer;

import java.util.List;

public class RalneVikListObserver implements Observer<List<RalneVikItem>> {


    public final RalneVikOverlay owner;

    public RalneVikListObserver(RalneVikOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(List<RalneVikItem> items) {
        // A null list leaves the current layer in place.
        if (items != null) {
            if (owner.mapData != null) {
                owner.mapScreen.removeMapData(owner.mapData);
            }
            owner.mapData = owner.mapScreen.addRalneVikData(items);
        }
    }
}
