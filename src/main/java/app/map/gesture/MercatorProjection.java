/*
 * Converts between geographic coordinates and pixel positions on a Web Mercator world whose width
 * at zoom z is the density-scaled tile size shifted left by z. longitudeToX and latitudeToY give
 * pixels measured from the world's top-left corner. geoToScreenAtZoom shifts them so the world
 * centre is the origin, and screenToGeoAtZoom inverts that mapping, offset by the visible
 * rectangle's origin. geoToScreen instead measures from the view's top-left corner, derived from
 * the map centre. The view-dependent methods return null while the view has no width or height.
 */
package app.map.gesture;

import android.graphics.Point;
import android.graphics.Rect;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;

public class MercatorProjection implements MapProjection {
    /**
     * At these latitudes the projected world is square; clamping to them also keeps latitudeToY
     * away from the infinite logarithm at the poles.
     */
    public static double MIN_LATITUDE = -85.05112878;
    public static double MAX_LATITUDE = 85.05112878;
    public static double MIN_LONGITUDE = -180;
    public static double MAX_LONGITUDE = 180;

    public int tileSize = 256;

    public final MapView mapView;

    public MercatorProjection(MapView mapView) {
        this.mapView = mapView;
    }

    public int getScaledTileSize() {
        float scale = mapView.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: density 1.5 gives 384, density
        // 2.0 gives 512.
        return (int) (tileSize * scale + 0.5);
    }

    public int getCurrentZoom() {
        return mapView.getZoom(false);
    }

    public int getTileSizeAtZoom(int zoom) {
        // The shift doubles the size per zoom level, so 512 at zoom 2 gives 2048; 512 << 22
        // already overflows int.
        return getScaledTileSize() << zoom;
    }

    public final double longitudeToX(double lon, int zoom) {
        lon = clamp(lon, MIN_LONGITUDE, MAX_LONGITUDE);
        // With a 256-pixel world, longitude 0 maps to 128 and longitude 180 maps to 256.
        return ((lon + 180.0) / 360.0) * getTileSizeAtZoom(zoom);
    }

    @Override
    public GeoPoint screenToGeo(float x, float y) {
        return screenToGeoAtZoom(x, y, getCurrentZoom());
    }

    @Override
    public GeoPoint screenToGeoAtZoom(float x, float y, int zoom) {
        if (mapView.getWidth() <= 0 || mapView.getHeight() <= 0) {
            return null;
        }

        Rect visibleRect = mapView.getVisibleRect(null);

        // Adding half the world size turns the centre-origin rectangle coordinates into pixels
        // from the world's top-left corner.
        int offset = (getScaledTileSize() << zoom) / 2;
        double xOffset = visibleRect.left + offset;
        double yOffset = visibleRect.top + offset;

        // At the vertical world centre the exponent is 0, atan(1) is π/4, and the latitude comes
        // out as 90 - 90 = 0.
        return new GeoPoint(
                90 - Math.atan(Math.exp(-(0.5 - (yOffset + y) / getTileSizeAtZoom(zoom)) * (2.0 * Math.PI))) * 360 / Math.PI,
                ((xOffset + x) / getTileSizeAtZoom(zoom) - 0.5) * 360);
    }

    @Override
    public Point geoToScreen(GeoPoint geoPoint, Point pointReuse) {
        if (mapView.getWidth() <= 0 || mapView.getHeight() <= 0) {
            return null;
        }
        if (pointReuse == null) {
            pointReuse = new Point();
        }
        GeoPoint center = mapView.getCenter();
        // The world pixel of the view's top-left corner is the projected centre minus half the
        // view width and height.
        double centerXY[] = {
                longitudeToX(center.getLongitudeE6() / 1E6, getCurrentZoom()) - (mapView.getWidth() >> 1),
                latitudeToY(center.getLatitudeE6() / 1E6, getCurrentZoom()) - (mapView.getHeight() >> 1)
        };
        pointReuse.x = (int) (longitudeToX(geoPoint.getLongitudeE6() / 1E6, getCurrentZoom()) - centerXY[0]);
        pointReuse.y = (int) (latitudeToY(geoPoint.getLatitudeE6() / 1E6, getCurrentZoom()) - centerXY[1]);
        return pointReuse;
    }

    @Override
    public Point geoToScreenAtZoom(GeoPoint geoPoint, Point pointReuse, int zoomLevel) {
        if (pointReuse == null) {
            pointReuse = new Point();
        }
        pointReuse.x = (int) longitudeToX(geoPoint.getLongitudeE6() / 1E6, zoomLevel);
        pointReuse.y = (int) latitudeToY(geoPoint.getLatitudeE6() / 1E6, zoomLevel);
        // Example with a 256-pixel world: (0, 0) projects to (128, 128), and this offset moves it
        // to (0, 0).
        int offset = -(getScaledTileSize() << zoomLevel) / 2;
        pointReuse.offset(offset, offset);
        return pointReuse;
    }

    public final double latitudeToY(double lat, int zoom) {
        lat = clamp(lat, MIN_LATITUDE, MAX_LATITUDE);
        double sinLatitude = Math.sin(lat * (Math.PI / 180));
        // Latitude 0 gives sin 0, log 1 = 0, and therefore half the world height.
        return (0.5 - Math.log((1 + sinLatitude) / (1 - sinLatitude)) / (4 * Math.PI)) * getTileSizeAtZoom(zoom);
    }

    public final double clamp(double x, double min, double max) {
        return Math.min(Math.max(x, min), max);
    }
}
