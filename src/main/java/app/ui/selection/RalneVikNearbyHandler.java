/*
 * Hands the location of a selected RalneVikItem to a LocationListener with the value 10000. It
 * starts no journey and reports nothing to a ShortcutController.
 */
package app.ui.selection;

import android.view.View;

import app.location.input.LocationListener;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.ui.ralnevik.view.RalneVikView;

public class RalneVikNearbyHandler implements RalneVikView.OnItemSelectedListener {
    public LocationListener callback;

    public RalneVikNearbyHandler(LocationListener callback) {
        this.callback = callback;
    }

    @Override
    public void onItemSelected(View item, RalneVikItem entry) {
        callback.selectLocation(entry.getLocation(), 10000);
    }
}
