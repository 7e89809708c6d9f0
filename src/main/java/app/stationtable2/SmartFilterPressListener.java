/*
 * Sends a tracking event each time an item in the smart filter list is clicked. The overlay passed
 * to the constructor is not kept, and the clicked position is not used.
 */
package app.stationtable2;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.location.stationtable.StationTableOverviewOptions;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CustomListView;

public class SmartFilterPressListener implements CustomListView.OnItemClickListener {
    public SmartFilterPressListener(StationTableOverviewOptions optionsOverlay) {
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        Webbug.trackEvent("wellalin-overview-smartfilter-pressed");
    }
}
