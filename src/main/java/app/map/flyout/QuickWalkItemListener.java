/*
 * Handles taps on a quick-walk instruction row. The tapped index selects part of the owner state's
 * route section. When points exist for that index, follow mode stops, the map fits those points
 * with rotation off, the flyout collapses and the map centers on that part's start point.
 */
package app.map.flyout;

import android.view.View;
import android.view.ViewGroup;

import app.format.UiHelpers;
import app.map.api.MapOptions;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.flyout.Flyout;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CustomListView;

import java.util.Arrays;

public final class QuickWalkItemListener implements CustomListView.OnItemClickListener {
    public final CustomListView listView;
    public final /* synthetic */ QuickWalkState owner;

    @Override // de.talnolor.ui.view.CustomListView.OnItemClickListener
    public final void onItemClick(ViewGroup listView, View child, int index) {
        Webbug.trackEvent("mapflyout-quickwalk-instruction-selected");
        GeoPoint[] navigationSectionPoints = UiHelpers.getNavigationSectionPoints(this.owner.section, index);
        // When there are no points for the index, only the tracking event happens.
        if (navigationSectionPoints != null) {
            this.owner.flyout.followHandler.stopFollowing();
            BasicMapScreen basicMapScreen = this.owner.flyout.mapScreen;
            MapOptions mapOptions = new MapOptions();
            mapOptions.setRotationEnabled(false);
            // The options get their own copy of the points array.
            mapOptions.boundingPoints = Arrays.copyOf(navigationSectionPoints, navigationSectionPoints.length);
            basicMapScreen.applyMapUpdate(mapOptions);
            Flyout flyout = this.owner.flyout.mapScreen.flyout;
            if (flyout != null) {
                flyout.collapse();
            }
            // Centering runs last, after the fit to the bounding points and the collapse.
            this.owner.flyout.mapScreen.centerOn(UiHelpers.getStartPoint(this.owner.section, index));
        }
    }

    public QuickWalkItemListener(CustomListView listView, QuickWalkState owner) {
        super();
        this.listView = listView;
        this.owner = owner;
    }
}
