package app.map.flyout;

import android.view.View;

import app.format.UiHelpers;
import app.map.api.BearingMode;
import app.map.api.MapController;
import app.map.layer.MapOverlay;
import app.location.tracking.HeadingTracker;
import app.talnolor.hcihelper.HciHelper;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.flyout.Flyout;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.utils.FollowCurrentPositionHandler;
import de.talnolor.tracking.Webbug;

public final class QuickWalkFollowListener implements View.OnClickListener {
    public final /* synthetic */ QuickWalkController owner;

    @Override // android.view.View.OnClickListener
    public final void onClick(View btn) {
        // The button's selected state decides the direction of the toggle.
        if (btn.isSelected()) {
            Webbug.trackEvent("mapflyout-quickwalk-followmode-disabled");
            this.owner.flyout.followHandler.stopFollowing();
        } else {
            Webbug.trackEvent("mapflyout-quickwalk-followmode-enabled");
            Flyout flyout = this.owner.flyout.mapScreen.flyout;
            if (flyout != null) {
                flyout.collapse();
            }
            // start following the current position unless already active
            FollowCurrentPositionHandler handler = this.owner.flyout.followHandler;
            // The guard keeps listeners and the tracker from being registered twice while already
            // following.
            if (!handler.following) {
                handler.compassWarningPending = true;
                handler.following = true;
                handler.followingStateChange.invoke(true);
                // inaccurateSince is cleared, so the first fix after enabling is handled as a
                // fresh one.
                handler.inaccurateSince = null;
                handler.mapScreen.centerOn((GeoPoint) null);
                UiHelpers.getTracker(handler.context).startSession(handler.locationListener);
                BasicMapScreen mapScreen = handler.mapScreen;
                BearingMode bearingMode = BearingMode.ACTIVE_COMPASS;
                MapController mapController = mapScreen.mapComponent;
                if (mapController != null) {
                    mapController.setBearingUpdateMode(bearingMode);
                }
                // Registers the heading callback with -1L as the last argument.
                HeadingTracker.getInstance(handler.context).addRequest(handler.bearingListener, null, -1L);
                HeadingTracker headingTracker = HeadingTracker.getInstance(handler.context);
                HeadingTracker.AccuracyListener compassListener = handler.compassListener;
                headingTracker.listeners.add(compassListener);
                // The last known accuracy is pushed straight away, so the map can react before the
                // next sensor event arrives.
                compassListener.onCompassAccuracyChanged(headingTracker.accuracy);
                MapOverlay overlay = handler.route;
                // The route overlay, if present, widens from its normal width to the follow-mode
                // width.
                if (overlay != null) {
                    HciHelper.animateMarker(overlay, handler.routeWidth, handler.routeWidthInFollowMode, handler.animationDuration);
                }
            }
        }
    }

    public QuickWalkFollowListener(boolean liveModeAvailable, QuickWalkController owner, View view) {
        super();
        this.owner = owner;
    }
}
