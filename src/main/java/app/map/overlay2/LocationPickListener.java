/*
 * Handles a pick from a dialog list of live-map items. It opens a journey flyout for the chosen
 * item on the controller's map screen and marks that item as the selected one for the marker
 * updater.
 */
package app.map.overlay2;

import android.content.DialogInterface;

import app.map.LiveMapItem;
import app.map.flyout.JourneyFlyout;

import de.talnolor.data.Location;
import de.talnolor.maps.screen.BasicMapScreen;

import java.util.List;

public class LocationPickListener implements DialogInterface.OnClickListener {

    public final LiveMapController holder;
    public final List locations;

    public LocationPickListener(LiveMapController holder, List locations) {
        this.holder = holder;
        this.locations = locations;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Out-of-range values, such as the negative button constants DialogInterface passes for
        // button clicks, are ignored. Each item in the list must be a LiveMapItem.
        if (i >= 0 && i < locations.size()) {
            LiveMapItem selection = (LiveMapItem) locations.get(i);
            // Any selected location is cleared before the journey flyout is shown, so the two
            // selections don't both stay active.
            holder.mapScreen.selectLocation((Location) null);
            holder.mapScreen.showFlyoutAnimated(new JourneyFlyout(holder.containerView, selection, holder.mapScreen, holder.iconProvider, holder.infoPresenter), true);
            // selectedId is derived from the picked item's overlay before the markers are
            // refreshed, so the woken updater draws the new selection.
            holder.selectedId = LiveMapController.getStationKey(holder, selection.overlay);
            holder.markerUpdater.wake();
        }
    }
}
