/*
 * Shows a popup menu anchored on the tapped history row. It offers to use the location as start or
 * destination of a journey paired with the current position, or to open its departures and
 * arrivals.
 */
package app.ui.selection;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.base.ScreenHost;
import app.connection.request.JourneyRequest;
import app.format.UiHelpers;
import app.push.DateTime;
import app.stationtable4.StationTableQuery;

import de.talnolor.android.R;
import de.talnolor.data.Location;

/**
 * Offers context actions for the selected location in a popup menu.
 */
public class LocationMenuHandler extends LocationSelectListener {
    public LocationMenuHandler(ScreenHost host) {
        super(host);
    }

    @Override
    public void onLocationSelected(View item, Location location) {
        PopupMenu menu = new PopupMenu(host.getContext(), item);
        menu.getMenuInflater().inflate(R.menu.haf_history_location_select_menu, menu.getMenu());

        MenuItem timetable = menu.getMenu().findItem(de.talnolor.common.R.id.menu_show_departure_arrival);

        // departures and arrivals are only offered for locations of type 1
        if (timetable != null && location.getType() != Location.TYP_STATION) {
            timetable.setVisible(false);
        }

        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();

                // The current position and time are built on every click, even for ids that end up
                // unhandled.
                Location myself = UiHelpers.createCurrentPositionLocation(host.getContext());
                DateTime now = new DateTime();

                if (id == de.talnolor.common.R.id.menu_take_location_as_start) {
                    // JourneyRequest takes the origin first, as startTrip in RalneVikHandler
                    // shows. So as start, the selected location is the origin and the current
                    // position is the destination.
                    JourneyRequest request = new JourneyRequest(location, myself, now);
                    UiHelpers.openConnectionRequest(host.getNavigationStack(), host, request);
                } else if (id == de.talnolor.common.R.id.menu_take_location_as_destination) {
                    // As destination, the order is reversed: the journey runs from the current
                    // position to the selected location.
                    JourneyRequest request = new JourneyRequest(myself, location, now);
                    UiHelpers.openConnectionRequest(host.getNavigationStack(), host, request);
                } else if (id == de.talnolor.common.R.id.menu_show_departure_arrival) {
                    UiHelpers.openStationTable(host.getMapDialogs(), host.getNavigationStack(), host.getSettings(),
                            new StationTableQuery(location, now, true));
                } else {
                    // Returning false leaves an unknown item unconsumed.
                    return false;
                }

                return true;
            }
        });

        menu.show();
    }
}
