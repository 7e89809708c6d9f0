/*
 * Draws the user's position as a blue marble with an accuracy circle and a heading arrow.
 * startTracking opens a location session through a filtering wrapper and, if the setting allows, a
 * heading request. Both feed TrackingListener, which stores the latest fix or heading and asks the
 * map to redraw. draw renders only while tracking and after a first fix. stopTracking, also called
 * from onPause, ends both requests and forgets the fix.
 */
package app.map.overlay4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;

import app.format.UiHelpers;
import app.location.tracking.HeadingTracker;
import app.location.tracking.LocationFix;
import app.location.tracking.LocationListener;
import app.location.tracking.LocationService;
import app.location.tracking.PlatformLocationFix;
import app.location.filter.FilterBuilder;
import app.map.gesture.MercatorProjection;
import app.util.GeoUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;

public class LocationOverlay extends MapOverlay {

    public final MapView mapView;
    public HeadingTracker compass;
    public final FilterBuilder compassFilter;
    public final LocationService provider;
    public TrackingListener listener;
    public final float density;

    /**
     * Runs once on the next location fix and is then cleared.
     */
    public Runnable pendingAction = null;

    public boolean tracking;
    public float heading;
    public Location lastLocation = null;

    public final Paint accuracyPaint = new Paint();
    public final RectF arcBounds = new RectF();
    public final PointF offset = new PointF();

    public LocationOverlay(Context context, MapView mapView) {
        if (mapView == null) {
            throw new IllegalArgumentException("mapView can not be null");
        }

        this.mapView = mapView;
        this.provider = UiHelpers.getLocationService(context);
        this.listener = new TrackingListener();

        FilterBuilder builder = new FilterBuilder(this.listener);
        // Location updates reach the listener through this filter, at most one a second.
        builder.count = 1000;
        this.compassFilter = builder;

        this.compass = HeadingTracker.getInstance(context);

        this.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onPause(MapView sender) {
        stopTracking();
    }

    /**
     * The tracking guard keeps repeated calls from stopping the sessions twice. Clearing
     * lastLocation keeps a restart from drawing an old fix before the next update.
     */
    public synchronized void stopTracking() {
        if (!tracking) {
            return;
        }

        provider.stopSession(compassFilter);
        compass.removeRequest(listener);
        tracking = false;
        lastLocation = null;
    }

    public synchronized void startTracking() {
        if (tracking) {
            return;
        }

        tracking = true;

        provider.startSession(compassFilter);

        registerCompass();
    }

    public final void registerCompass() {
        // Heading is only requested when this setting is on, which is the default; otherwise
        // heading keeps its last value, which starts at 0.
        boolean showHeading = MainConfig.instance.settings.getBoolean("MAP_MYLOCATION_CUSTOM_ROTATION", true);

        if (showHeading) {
            compass.addRequest(this.listener, null, 50L);
        }
    }

    public class TrackingListener implements LocationListener, HeadingTracker.HeadingCallback {

        @Override
        public void onLocationUpdate(LocationFix location) {
            // The fix is cast to PlatformLocationFix, so the service must deliver that type.
            lastLocation = ((PlatformLocationFix) location).location;

            if (pendingAction != null) {
                pendingAction.run();
                pendingAction = null;
            }

            mapView.invalidate();
        }

        @Override
        public void onHeadingChanged(float heading, float accuracy) {
            LocationOverlay.this.heading = heading;

            mapView.invalidate();
        }

        @Override
        public void onLocationStopped() {

        }

        @Override
        public void onLocationError(LocationError error) {

        }

    }

    public final void drawLocation(Canvas canvas, MapView sender, Location location, GeoPoint locationPoint) {
        // A positive bearing from the fix wins; otherwise the compass heading is used, so a
        // bearing of exactly 0 also falls back.
        float direction = location.getBearing() > 0 ? location.getBearing() : heading;
        double angle = direction * Math.PI / 180;

        float accuracy = location.getAccuracy();
        MercatorProjection mercator = (MercatorProjection) sender.projection;
        // Latitude comes from the map centre, not from the fix, and is clamped to the projection's
        // range before the cosine.
        double latitude = mercator.mapView.getCenter().getLatitudeE6() / 1E06;
        // The divisor's last factor is the world width in pixels at this zoom. Each zoom step
        // doubles it and so doubles the radius. At latitude 60 the cosine of 0.5 also doubles the
        // radius compared with the equator.
        int zoomLevel = mercator.getCurrentZoom();
        // accuracy in metres converted to pixels at the map centre's latitude and current zoom
        float radius = accuracy / (float) (Math.cos(mercator.clamp(latitude, MercatorProjection.MIN_LATITUDE, MercatorProjection.MAX_LATITUDE) * Math.PI / 180) * GeoUtils.EARTH_CIRCUMFERENCE / (mercator.getScaledTileSize() << zoomLevel));

        Point point = mercator.geoToScreen(locationPoint, null);

        accuracyPaint.setAntiAlias(true);
        accuracyPaint.setColor(Color.BLUE);

        // The accuracy circle is drawn only when it is wider than the 8 dp marble, so a precise
        // fix shows just the marble.
        if (radius > 8 * density) {
            accuracyPaint.setAlpha(50);
            canvas.drawCircle(point.x, point.y, radius, accuracyPaint);

            accuracyPaint.setAlpha(128);
            accuracyPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(point.x, point.y, radius, accuracyPaint);
            // The style goes back to FILL because the same paint draws the marble and the arrow
            // next.
            accuracyPaint.setStyle(Paint.Style.FILL);
        }

        // marble
        accuracyPaint.setAlpha(255);
        canvas.drawCircle(point.x, point.y, 8 * density, accuracyPaint);

        // No arrow is drawn when direction is 0, which includes a heading of exactly north.
        if (direction > 0) {
            float arcRadius = 9 * density;
            arcBounds.left = point.x - arcRadius;
            arcBounds.top = point.y - arcRadius;
            arcBounds.right = point.x + arcRadius;
            arcBounds.bottom = point.y + arcRadius;

            Path directionArrow = new Path();

            offset.x = 0;
            offset.y = -13 * density;
            // Turns (0, -13 dp) clockwise by the direction, putting the tip 13 dp from the centre;
            // at 90 degrees the tip is at (13 dp, 0), to the right.
            offset.x = (float) (-offset.y * Math.sin(angle));
            offset.y = (float) (offset.y * Math.cos(angle));

            directionArrow.moveTo(point.x + offset.x, point.y + offset.y);
            // Canvas angles start at 3 o'clock and run clockwise, so 270 points up. The 45-degree
            // arc on the 9 dp circle is centred on the direction, and the lines to and from the
            // tip close a wedge.
            directionArrow.arcTo(arcBounds, 270 - 22.5f + direction, 45, false);
            directionArrow.lineTo(point.x + offset.x, point.y + offset.y);

            canvas.drawPath(directionArrow, accuracyPaint);
        }
    }

    @Override
    public synchronized void draw(Canvas canvas, MapView sender, boolean shadow) {
        if (shadow) {
            return;
        }

        if (tracking && lastLocation != null) {
            drawLocation(canvas, sender, lastLocation, lastLocation == null ? null : new GeoPoint(lastLocation.getLatitude(), lastLocation.getLongitude()));
        }
    }

}
