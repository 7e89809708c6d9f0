package app.map.flyout;

import android.view.View;

import app.format.UiHelpers;
import app.map.api.BearingMode;
import app.map.api.MapController;
import app.map.layer.MapOverlay;
import app.overlay.style.OverlayStyler;
import app.position.PositionService;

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
                handler.autoCenter = true;
                handler.following = true;
                handler.followState.set(true);
                // lastPosition is cleared, so the first fix after enabling is handled as a fresh
                // one.
                handler.lastPosition = null;
                handler.mapScreen.centerOn((GeoPoint) null);
                UiHelpers.getTracker(handler.context).register(handler.trackerCallback);
                BasicMapScreen mapScreen = handler.mapScreen;
                BearingMode bearingMode = BearingMode.ACTIVE_COMPASS;
                MapController mapController = mapScreen.mapComponent;
                if (mapController != null) {
                    mapController.setBearingUpdateMode(bearingMode);
                }
                // Registers the position callback with -1L as the last argument.
                PositionService.getInstance(handler.context).requestUpdates(handler.positionCallback, null, -1L);
                PositionService positionService = PositionService.getInstance(handler.context);
                PositionService.Listener positionListener = handler.positionListener;
                positionService.listeners.add(positionListener);
                // The last known position is pushed straight away, so the map can react before the
                // next fix arrives.
                positionListener.onUpdate(positionService.lastPosition);
                MapOverlay overlay = handler.overlay;
                // The route overlay, if present, is restyled with the handler's line colors and
                // width.
                if (overlay != null) {
                    OverlayStyler.apply(overlay, handler.lineColor, handler.outlineColor, handler.lineWidth);
                }
            }
        }
    }

    public QuickWalkFollowListener(boolean liveModeAvailable, QuickWalkController owner, View view) {
        super();
        this.owner = owner;
    }
}
