/*
 * Builds the map screen used for picking a location and links it to an anchor view. Mode 1 creates
 * an expandable picker with sheet gestures and exit/enter animations bound to the anchor view.
 * Mode 2 creates a planner-mode screen whose search flag comes from settings. Each created screen
 * is added to the host, selections are forwarded through SelectionForwarder when the picker is a
 * LocationRequestHandler, and changes to the anchor view's layout are tracked.
 */
package app.map;

import android.view.View;

import app.base.ScreenHost;
import app.base.AppConfig;
import app.location.input.LocationCallback;
import app.location.input.LocationListener;
import app.location.input.LocationRequestHandler;
import app.map.sheet.MapInputEnterAnimation;
import app.map.sheet.MapInputExitAnimation;
import app.map.sheet.SheetGestureListener;
import app.ui.BaseFragment;
import app.util.GestureTouchDetector;

import de.talnolor.data.Location;
import de.talnolor.maps.screen.ExpandingMapScreen;

public class MapPickerController {
    public BaseFragment host;
    public View anchorView;
    public ScreenHost config;
    public LocationListener picker;
    public View.OnLayoutChangeListener layoutListener;

    public int mode = 0;

    public MapPickerController(BaseFragment host, View anchorView, ScreenHost config, LocationListener picker, int mode) {
        this.host = host;
        this.anchorView = anchorView;
        this.config = config;
        this.picker = picker;
        this.mode = mode;
    }

    public ExpandingMapScreen createScreen() {
        ExpandingMapScreen map = null;

        switch (mode) {
            case 1:
                map = new ExpandingMapScreen("picker", config, host, true, true);
                attachMapListeners(map);
                setupOverlay(map);
                break;

            case 2:
                // The last flag reads MAP_BASED_PLANNER_LOCATION_SEARCH from the settings, with
                // true as the default.
                map = new ExpandingMapScreen("picker", config, host, false, AppConfig.instance.settings.getBoolean("MAP_BASED_PLANNER_LOCATION_SEARCH", true));
                map.plannerMode = true;
                break;
            
            default:
                break;
        }

        host.addChild(map);

        // Forwarding is set up only for pickers that are also LocationRequestHandlers.
        if (picker instanceof LocationRequestHandler) {
            map.setLocationSelectionListener(new SelectionForwarder(picker, map), 100, 200);
        }
        
        trackLayout(map);

        return map;
    }
    
    /**
     * Keeps at most one layout listener on the anchor view: the previous one is removed before a
     * new one bound to this map is added, so repeated createScreen calls do not stack listeners.
     */
    public void trackLayout(ExpandingMapScreen map) {
        if (layoutListener != null) {
            anchorView.removeOnLayoutChangeListener(layoutListener);
            layoutListener = null;
        }
        
        layoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Ignores other views and layouts whose top and bottom are unchanged, so only
                // vertical moves or height changes react.
                if (v != anchorView || (top == oldTop && bottom == oldBottom))
                    return;

                // For example, an anchor laid out from 0 to 120 is lifted by -120 when the map is
                // expanded; otherwise the map's top padding becomes 120.
                if (map.isExpanded()) {
                    // Lift the anchor view by its new height
                    anchorView.setTranslationY(-(bottom - top));
                } else {
                    // Pad the map by the anchor view's height
                    map.setMapPaddingTopAndCenter(bottom - top);
                }
            }
        };
        
        anchorView.addOnLayoutChangeListener(layoutListener);
    }

    public void setupOverlay(ExpandingMapScreen map) {
        // Planner mode keeps the map's own gesture detectors.
        if (mode == 2) return;

        SheetGestureListener mapSheetListener = new SheetGestureListener(anchorView, map);
        // Existing detectors are cleared so the sheet listener is the only gesture handler.
        map.gestureDetectors.clear();
        map.gestureDetectors.add(new GestureTouchDetector(map.getContext(), mapSheetListener));
    }

    public void attachMapListeners(ExpandingMapScreen map) {
        if (mode == 2) return;

        // Pending animations are cleared before the exit/enter pair is registered as the restore
        // animation.
        map.clearPendingAnimations();
        map.addRestoreAnimation(
                new MapInputExitAnimation(anchorView, map),
                new MapInputEnterAnimation(anchorView, map)
        );
    }

    public class SelectionForwarder implements LocationCallback {
        public LocationCallback delegate;
        public final ExpandingMapScreen map;
        public LocationRequestHandler selectionListener;

        public SelectionForwarder(LocationCallback delegate, ExpandingMapScreen map) {
            this.delegate = delegate;
            this.map = map;
            // selectionListener stays null for a plain callback, and the busy flag is then left
            // untouched.
            if (delegate instanceof LocationRequestHandler) {
                this.selectionListener = (LocationRequestHandler) delegate;
            }
        }

        /* Collapses the map and marks the handler busy while the selection is forwarded */
        @Override
        public void selectLocation(Location location, int requestId) {
            map.setExpanded(false);
            if (selectionListener != null) {
                selectionListener.busy = true;
            }
            // busy is reset only when the delegate returns normally; if it throws, the handler
            // stays marked busy.
            delegate.selectLocation(location, requestId);
            if (selectionListener != null) {
                selectionListener.busy = false;
            }
        }
    }
}
