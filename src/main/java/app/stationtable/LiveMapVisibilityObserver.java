package app.stationtable;

import app.stationtable4.StationTableQuery;

import de.talnolor.common.R;
import de.talnolor.data.Location;

import g.l.a.a;
import g.l.a.j;
import g.o.t;

/**
 * Switches between the list and the live map, and shows the menu item for the view that is not
 * active. Null counts as false.
 */
public class LiveMapVisibilityObserver implements t<Boolean> {
    public final StationTableScreen f;

    public LiveMapVisibilityObserver(StationTableScreen fragment) {
        this.f = fragment;
    }

    @Override
    public void a(Boolean isEnabled) {
        final boolean isEnabledValue = isEnabled != null ? isEnabled : false;
        f.showListMenuItem.setVisible(isEnabledValue);
        f.showMapMenuItem.setVisible(!isEnabledValue);
        if (isEnabled != null && isEnabled) {
            j fm = (j) f.getFragmentManager();
            a fragmentTransaction = new a(fm);
            // Puts the live map into its container and then moves it to the query's start
            // location.
            fragmentTransaction.b(R.id.fragment_stationtable_livemap, f.liveMapScreen);
            fragmentTransaction.a();


            // Set LiveMapScreen fragment to initial position
            StationTableQuery searchQuery = f.viewModel.entryData.data.inboundFilter.a();
            // The map is positioned only when a departure query with a start location exists.
            if (searchQuery != null) {
                Location queryLocation = searchQuery.startLocation;
                if (queryLocation != null) {
                    f.liveMapScreen.a(queryLocation, true);
                }
            }
        }
        else {
            j fm = (j) f.getFragmentManager();
            a fragmentTransaction = new a(fm);
            fragmentTransaction.b(f.liveMapScreen);
            fragmentTransaction.a();
        }
    }
}
