/*
 * Forwards a press of the online/offline search button to the trip planner controller, together
 * with whether the online search was chosen.
 */
package app.ui.request.listeners;

import android.view.View;

import app.tripplanner.search.TripPlannerController;
import de.talnolor.ui.view.OnlineOfflineSearchButton;

public final class SearchButtonListener implements OnlineOfflineSearchButton.SearchListener {

    public final TripPlannerController owner;

    public SearchButtonListener(TripPlannerController owner) {
        this.owner = owner;
    }

    @Override
    public final void onSearch(View view, boolean isOnlineSearch) {
        owner.startSearch(isOnlineSearch);
    }

}
