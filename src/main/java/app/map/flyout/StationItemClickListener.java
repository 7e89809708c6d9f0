/*
 * Opens event details when a station list item is clicked, passing on the host's navigation stack,
 * its map screen and the clicked view.
 */
package app.map.flyout;

import android.view.View;
import android.view.ViewGroup;

import app.events.EventDetailsFragment;

import de.talnolor.ui.view.CustomListView;

public class StationItemClickListener implements CustomListView.OnItemClickListener {
    public final MobilityMapLocationFlyout host;

    public StationItemClickListener(MobilityMapLocationFlyout locationFlyout) {
        this.host = locationFlyout;
    }

    @Override // de.talnolor.ui.view.CustomListView.OnItemClickListener
    public void onItemClick(ViewGroup parent, View view, int position) {
        // The parent and position are not used; only the clicked view is passed on.
        EventDetailsFragment.openDetails(this.host.host.getNavigationStack(), this.host.mapScreen, view);
    }
}
