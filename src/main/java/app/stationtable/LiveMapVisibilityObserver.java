/*
 * Switches the station table between its list and a live map when the map flag changes. True
 * replaces the map container's content with the live map fragment, shows the list menu item and,
 * if known, centers the map on the start location of the departure query held in inboundFilter.
 * False or null removes the map fragment and shows the map menu item instead.
 */
package app.stationtable;

import app.stationtable4.StationTableQuery;

import de.talnolor.common.R;
import de.talnolor.data.Location;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

public class LiveMapVisibilityObserver implements Observer<Boolean> {
    public final StationTableScreen fragment;

    public LiveMapVisibilityObserver(StationTableScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean isEnabled) {
        final boolean isEnabledValue = isEnabled != null ? isEnabled : false;
        fragment.showListMenuItem.setVisible(isEnabledValue);
        fragment.showMapMenuItem.setVisible(!isEnabledValue);
        // This tests the raw value rather than isEnabledValue, with the same result: null takes
        // the removal branch.
        if (isEnabled != null && isEnabled) {
            FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_stationtable_livemap, fragment.liveMapScreen);
            fragmentTransaction.commit();


            // Set LiveMapScreen fragment to initial position
            StationTableQuery searchQuery = fragment.viewModel.entryData.data.inboundFilter.getValue();
            // Either the query or its start location may be missing. In both cases the map is left
            // at whatever position it opens with.
            if (searchQuery != null) {
                Location queryLocation = searchQuery.startLocation;
                if (queryLocation != null) {
                    fragment.liveMapScreen.showLocation(queryLocation, true);
                }
            }
        }
        else {
            FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
            fragmentTransaction.remove(fragment.liveMapScreen);
            fragmentTransaction.commit();
        }
    }
}
