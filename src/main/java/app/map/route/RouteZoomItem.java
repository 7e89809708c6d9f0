/*
 * Computes a zoom level and bounding points for the MapOptions when attached to a map view whose
 * projection must be a MercatorProjection. For height and width separately, it searches upward
 * from zoom 0 for the first zoom at which the padded view span no longer exceeds the limit, then
 * steps back one level. It stores the smaller result, never below 0. It then measures the visible
 * rectangle's latitude and longitude spans through screenToGeoAtZoom and stores two corners around
 * the map centre, or null when the view has no size.
 */
package app.map.route;

import android.graphics.Rect;

import app.map.api.MapOptions;
import app.map.gesture.MapProjection;
import app.map.gesture.MapTransform;
import app.map.gesture.MercatorProjection;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;

public class RouteZoomItem extends RouteItem {

    public int maxHeight;
    public int maxWidth;
    public int padding;

    public RouteZoomItem(GeoPoint position, MapOptions data, int maxHeight, int maxWidth, int padding) {
        super(position, data);
        this.maxHeight = maxHeight;
        this.maxWidth = maxWidth;
        this.padding = padding;
    }

    @Override
    public void attachToMap(MapView mapView) {
        // Padding is removed from both sides of each dimension.
        int doublePadding = padding * 2;

        MercatorProjection mercatorProjection = (MercatorProjection) mapView.projection;
        // The world's latitude span is about 170.1 degrees, or about 170,102,258 microdegrees.
        double latDiff = (mercatorProjection.MAX_LATITUDE - mercatorProjection.MIN_LATITUDE);
        latDiff *= 1e6;

        double zoomY = mapView.getHeight() - doublePadding;

        // first zoom at which the span no longer exceeds the limit, minus one
        int zoom = 0;
        // View pixels divided by world pixels, times the world span, estimates the span shown.
        // With height 1000, a 512-pixel world and limit 50,000,000, the values are about 332, 166,
        // 83 and 41.5 million, so the loop stops at zoom 3.
        while (zoomY / ((MercatorProjection) mapView.projection).getTileSizeAtZoom(zoom) * latDiff > maxHeight) {
            zoom++;
        }
        // Stepping back gives the last zoom whose span still exceeded the limit; if the loop never
        // ran, the result is -1, which the final clamp raises to 0.
        zoom--;

        double zoomX = (mercatorProjection.MAX_LONGITUDE - mercatorProjection.MIN_LONGITUDE);
        zoomX *= 1e6;

        double paddedWidth = mapView.getWidth() - doublePadding;
        int widthZoom = 0;
        // The same search for width, using 360 degrees of longitude in microdegrees.
        while (paddedWidth / ((MercatorProjection) mapView.projection).getTileSizeAtZoom(widthZoom) * zoomX > maxWidth) {
            widthZoom++;
        }
        widthZoom--;

        // The smaller zoom is kept, so the wider of the two views wins.
        data.setZoomLevel(Math.max(Math.min(zoom, widthZoom), 0));

        MapOptions options = data;
        GeoPoint[] boundingPoints;
        // The guard is needed because screenToGeoAtZoom returns null for a view without size.
        if (mapView.getWidth() > 0 && mapView.getHeight() > 0) {
            GeoPoint center = mapView.getCenter();

            // latitude span of the visible area
            MapTransform latTransform = mapView.mapTransform;
            MapView latView = latTransform.mapView;
            MapProjection latProjection = latView.projection;
            Rect latRect = latView.getVisibleRect(null);
            int latRightX = latRect.right - latRect.left;
            int latZoom = latTransform.mapView.getZoom(false);
            MercatorProjection latMercator = (MercatorProjection) latProjection;
            if (latRightX > latMercator.getTileSizeAtZoom(latZoom)) {
                // Fed through screenToGeoAtZoom, this x lands on the world's right edge when the
                // view is wider than one world.
                latRightX = latMercator.getTileSizeAtZoom(latZoom) / 2 - latRect.left;
            }
            int latLeftX;
            double latFactor;
            if (latRect.bottom - latRect.top > latMercator.getTileSizeAtZoom(latZoom)) {
                // This x maps to the world's left edge. The factor comes from integer division, so
                // a height of 1200 over a 512-pixel world gives 2.
                latLeftX = -latRect.left - latMercator.getTileSizeAtZoom(latZoom) / 2;
                latFactor = (latRect.bottom - latRect.top) / latMercator.getTileSizeAtZoom(latZoom);
            } else {
                latLeftX = 0;
                latFactor = 1.0;
            }
            GeoPoint latTopRight = latMercator.screenToGeoAtZoom(latRightX, 0.0f, latZoom);
            GeoPoint latBottomLeft = latMercator.screenToGeoAtZoom(latLeftX, latRect.bottom - latRect.top, latZoom);
            // The span is in microdegrees, scaled up when the view is taller than the world.
            int latitudeSpan = (int) ((latTopRight.getLatitudeE6() - latBottomLeft.getLatitudeE6()) * latFactor);

            // longitude span of the visible area
            MapTransform lonTransform = mapView.mapTransform;
            MapView lonView = lonTransform.mapView;
            MapProjection lonProjection = lonView.projection;
            Rect lonRect = lonView.getVisibleRect(null);
            int lonRightX = lonRect.right - lonRect.left;
            int lonZoom = lonTransform.mapView.getZoom(false);
            MercatorProjection lonMercator = (MercatorProjection) lonProjection;
            double lonFactor;
            if (lonRightX > lonMercator.getTileSizeAtZoom(lonZoom)) {
                int left = lonRect.left;
                // The right edge is clamped as in the latitude block, and lonFactor is the integer
                // ratio of the view width to the world width.
                lonRightX = lonMercator.getTileSizeAtZoom(lonZoom) / 2 - left;
                lonFactor = (lonRect.right - left) / lonMercator.getTileSizeAtZoom(lonZoom);
            } else {
                lonFactor = 1.0;
            }
            // The left x moves to the world's left edge only when the view height exceeds the
            // world size.
            int lonLeftX = lonRect.bottom - lonRect.top > lonMercator.getTileSizeAtZoom(lonZoom)
                    ? -lonRect.left - lonMercator.getTileSizeAtZoom(lonZoom) / 2 : 0;
            GeoPoint lonTopRight = lonMercator.screenToGeoAtZoom(lonRightX, 0.0f, lonZoom);
            GeoPoint lonBottomLeft = lonMercator.screenToGeoAtZoom(lonLeftX, lonRect.bottom - lonRect.top, lonZoom);
            int longitudeSpan = (int) ((lonTopRight.getLongitudeE6() - lonBottomLeft.getLongitudeE6()) * lonFactor);

            int halfLatitudeSpan = latitudeSpan / 2;
            int halfLongitudeSpan = longitudeSpan / 2;
            // The first corner is south-east and the second north-west: centre (50,000,000,
            // 8,000,000) with spans 2,000,000 and 4,000,000 gives (49,000,000, 10,000,000) and
            // (51,000,000, 6,000,000).
            boundingPoints = new GeoPoint[]{
                    new GeoPoint(center.getLatitudeE6() - halfLatitudeSpan, center.getLongitudeE6() + halfLongitudeSpan),
                    new GeoPoint(center.getLatitudeE6() + halfLatitudeSpan, center.getLongitudeE6() - halfLongitudeSpan)};
        } else {
            boundingPoints = null;
        }
        // Null is also stored, replacing any earlier bounds.
        options.boundingPoints = boundingPoints;
    }
}
