/*
 * Moves the map camera to a vehicle's current position in one of three modes. Initial mode keeps
 * the user's zoom and a flat view, follow mode uses zoom 17 and is tilted and turned along the
 * direction of travel, and overview mode uses zoom 17 and is centered. The focus and target
 * methods pick the active CameraState and deactivate the others under the controller's lock. A
 * state's first move is posted to the main thread 300 ms later while it is marked pending. Later
 * moves go through applyMove, which does nothing for inactive states, for forced calls while
 * pending, or before the map is loaded.
 */
package app.livemap.icons;

import android.os.Handler;
import android.os.Looper;

import app.map.MapOverlayConfig;
import app.map.api.MapOptions;
import map.livemap.MarkerInfoHost;
import app.map.overlay2.LiveMapController;
import app.push.Segment;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.screen.ExpandingMapScreen;

public class MapCameraController
{
    /**
     * Every scheduled move runs on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public final BasicMapScreen mapScreen;
    public final LiveMapController locationProvider;
    public volatile CameraState initialState;
    public volatile CameraState followState;
    public volatile CameraState overviewState;
    public boolean followTrain3D;

    public MapCameraController(BasicMapScreen mapScreen, LiveMapController locationProvider)
    {
        this.mapScreen = mapScreen;
        this.locationProvider = locationProvider;
        initialState = new CameraState(mapScreen.getZoomLevel(), false, false, false, false);
        followState = new CameraState(17f, true, true, false, true);
        overviewState = new CameraState(17f, false, false, true, true);
        if (mapScreen.mapConfig != null && mapScreen.mapConfig.getLiveMap() != null)
        {
            followTrain3D = mapScreen.mapConfig.getLiveMap().getFollowTrain3D();
        }
    }

    public void focusVehicleAtZoom(Segment vehicle, int zoom)
    {
        synchronized (this)
        {
            // The map never zooms out here: at zoom 12 with 15 requested, 15 is used; at 16, 16
            // stays.
            float zoomLevel = Math.max(mapScreen.getZoomLevel(), zoom);
            if (vehicle != null)
            {
                // The initial state takes over, so overview and follow stop; their stored zoom
                // values are raised to the new level as well.
                overviewState.deactivate();
                overviewState.zoom = Math.max(overviewState.zoom, zoomLevel);
                overviewState.camera.zoomLevel = zoomLevel;
                followState.deactivate();
                initialState.zoom = Math.max(initialState.zoom, zoomLevel);
                initialState.camera.zoomLevel = zoomLevel;
                this.initialState.scheduleCameraMove(new TargetPosition(vehicle));
            }
            else
            {
                // A null vehicle ends every mode through applyTarget.
                setTarget(vehicle);
            }
            // The crosshair and center marker are switched off even when the vehicle is null.
            if (mapScreen instanceof ExpandingMapScreen)
            {
                ((ExpandingMapScreen) mapScreen).crosshairEnabled = false;
                ((ExpandingMapScreen) mapScreen).mapInputLayout.setDisableCenterMarker(true);
            }
        }
    }

    public void setTarget(Segment vehicle)
    {
        TargetPosition pos = null;
        if (vehicle != null)
        {
            pos = new TargetPosition(vehicle);
        }
        applyTarget(pos);
    }

    public void focusVehicle(Segment vehicle)
    {
        synchronized (this)
        {
            if (vehicle != null)
            {
                overviewState.deactivate();
                initialState.deactivate();
                // Follow mode takes over; its first move comes 300 ms later.
                followState.scheduleCameraMove(new TargetPosition(vehicle));
            }
            else
            {
                setTarget(vehicle);
            }
            if (mapScreen instanceof ExpandingMapScreen)
            {
                ((ExpandingMapScreen) mapScreen).crosshairEnabled = false;
                ((ExpandingMapScreen) mapScreen).mapInputLayout.setDisableCenterMarker(true);
            }
        }
    }

    public final void applyTarget(TargetPosition vehicle)
    {
        synchronized (this)
        {
            // Read before deactivating, since deactivate clears active.
            boolean recentlyFollowing = followState.active;
            initialState.deactivate();
            followState.deactivate();
            // Only a vehicle that was being followed switches to the centered overview; otherwise
            // every mode ends and no state moves the camera any more.
            if (vehicle != null && recentlyFollowing)
            {
                overviewState.scheduleCameraMove(vehicle);
            }
            else
            {
                overviewState.deactivate();
            }
            if (mapScreen instanceof ExpandingMapScreen)
            {
                ((ExpandingMapScreen) mapScreen).applyConfig();
            }
        }
    }

    public void focusMarker(MarkerInfoHost marker)
    {
        Segment vehicle = null;
        if (marker != null)
        {
            vehicle = marker.getMarkerData().overlay;
        }

        synchronized (this)
        {
            // Forced moves: inactive or still-pending states return early in applyMove, so this
            // only updates an initial or follow mode that is already running. A null vehicle
            // yields a target without position, which moves nothing.
            initialState.moveTo(true, vehicle);
            followState.moveTo(true, vehicle);
        }
    }

    public boolean isFollowing()
    {
        boolean result = false;
        synchronized (this)
        {
            result = followState.active;
        }
        return result;
    }

    /**
     * Either a moving vehicle, placed at the current time, or a fixed location; each constructor
     * sets only one of the two.
     */
    public static final class TargetPosition
    {
        public Segment vehicle;
        public Location location;

        public TargetPosition(Segment vehicle)
        {
            this.vehicle = vehicle;
        }

        public TargetPosition(Location location)
        {
            this.location = location;
        }
    }

    public class CameraState
    {
        /**
         * pending spans from scheduleCameraMove until its delayed move has run; active means this
         * state controls the camera.
         */
        public volatile boolean pending;
        public volatile boolean active;
        /**
         * One-element index passed to findPoint in follow mode and read back to get the direction
         * of travel.
         */
        public int[] scratchIndex = new int[1];
        public volatile MapOptions camera;
        public float zoom;
        public volatile boolean followMode;
        public volatile boolean tilted;
        public volatile boolean centered;
        /**
         * When false, later moves adopt the map's current zoom, so the user's zooming is kept.
         */
        public final boolean keepZoom;

        /**
         * Handed with the camera options; the map posts the final move of this state once the
         * camera animation has ended.
         */
        public class FinishCallback implements MapOverlayConfig
        {
            public final CameraState state = CameraState.this;
            public final Handler handler = MapCameraController.this.handler;
            public final TargetPosition target;

            public FinishCallback(TargetPosition target)
            {
                this.target = target;
            }
        }

        public CameraState(float zoom, boolean followMode, boolean tilted, boolean centered, boolean keepZoom)
        {
            MapOptions options = new MapOptions();
            options.zoomLevel = zoom;
            this.camera = options;
            this.zoom = zoom;
            this.followMode = followMode;
            this.tilted = tilted;
            this.centered = centered;
            this.keepZoom = keepZoom;
        }

        public void deactivate()
        {
            active = false;
            pending = false;
        }

        public void scheduleCameraMove(final TargetPosition vehicle)
        {
            // Both flags are set before posting, so forced moves are ignored until the delayed
            // move has run.
            pending = true;
            active = true;

            // The callback travels with the camera options handed to the map.
            camera.overlayConfig = new FinishCallback(vehicle);

            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // Runs while pending is still true, so this first move enables rotation, tilts
                    // a tilted state to 90 and keeps the state's own zoom; pending is cleared only
                    // afterwards.
                    applyMove(false, vehicle);
                    pending = false;
                }
            }, 300);
        }

        public final synchronized void moveTo(boolean force, Segment vehicle)
        {
            applyMove(force, new TargetPosition(vehicle));
        }

        public final synchronized void applyMove(boolean force, TargetPosition vehicle)
        {
            // Moves only if the map is loaded, the state is active, the target is non-null and the
            // call is not a forced one during the pending delay.
            if (!mapScreen.mapComponent.isMapLoaded())
            {
                return;
            }
            else if (!active)
            {
                return;
            }
            else if (pending && force)
            {
                return;
            }
            else if (vehicle == null)
            {
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();

            GeoPoint point = null;
            // Only follow mode needs the segment index for the bearing; other modes pass null.
            int[] index = followMode ? scratchIndex : null;
            if (vehicle.vehicle != null)
            {
                point = vehicle.vehicle.findPoint(currentTimeMillis, index, false);
            }
            else if (vehicle.location != null)
            {
                point = vehicle.location.getPoint();
            }

            if (point != null)
            {
                camera.boundingPoints = new GeoPoint[]{point};
                // Modes other than follow face north.
                camera.setBearing(followMode ? locationProvider.directionDegrees(scratchIndex[0]) : 0f);
                camera.setRotationEnabled(pending);
                if (!tilted)
                {
                    camera.setTilt(0f);
                }
                else if (pending)
                {
                    camera.setTilt(90f);
                }
                // Without keepZoom, the camera takes the user's current zoom on each later update.
                if (!keepZoom && !pending)
                {
                    camera.setZoomLevel(mapScreen.getZoomLevel());
                }
                mapScreen.applyMapUpdate(camera);
            }
        }
    }

}
