/*
 * Draws a whole connection. fillItems walks its sections in order, building product markers at
 * section starts or path segments, stopover markers for intermediate trip stops, traffic markers
 * from transfer hints and a final destination marker, then swaps the list into sourceItems in one
 * step. createSegments and createPolylines walk the same sections to pick which need segment data
 * and how each is drawn. Marker heights measured while filling are kept in fields so
 * getEdgeMarkerSize can report half of them afterwards.
 */
package app.map.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.map.MapMarker;
import app.map.MapOverlayListener;
import app.map.MarkerAnchor;
import app.map.PolylineOverlay;
import app.push.Connection;
import app.push.ConnectionSection;
import app.push.Icon;
import app.push.RouteSegment;
import app.push.SectionHost;
import app.push.StopInfo;
import app.push.Styled;
import app.push.Transfer;
import app.push.Trip;
import app.push.TripDetails;
import app.journey.JsonConnection;
import app.journey.model.DefaultConnection;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.LocationIcon;
import app.util.ProductResourceProvider;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.mapcore.R;

import java.util.Vector;

/**
 * Map layer showing a connection with its markers and polylines.
 */
public class RouteMapLayer extends RouteOverlay {
    public Connection route;
    /**
     * Height in pixels of the first start marker, recorded by createMarkerBitmap; null until
     * fillItems has built one.
     */
    public Integer startMarkerHeight;
    /**
     * Height of the destination marker bitmap, recorded near the end of fillItems when that bitmap
     * loads; otherwise it stays null or keeps its earlier value.
     */
    public Integer destMarkerHeight;

    public RouteMapLayer(Context context, Connection route, MapOverlayListener manager) {
        super(context, manager);
        this.route = route;
    }

    @Override
    public boolean isTopMarker() {
        return true;
    }

    /**
     * fillItems adds the destination marker only while this returns true.
     */
    public boolean showsLocationMarker() {
        return true;
    }

    /**
     * A resource id of 0 yields a null bitmap. Index 0 gets the full location marker and records
     * its height; any other index gets the image scaled to the change-marker diameter. The path
     * loop passes i + j, so only segment 0 of section 0 counts as index 0.
     */
    public final Bitmap createMarkerBitmap(int resolveResId, int index) {
        Bitmap bitmap = null;

        if (resolveResId != 0) {
            if (index == 0) {
                bitmap = createLocationMarker(resolveResId);
                startMarkerHeight = bitmap.getHeight();
            } else {
                int diameter = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_change_diameter);
                bitmap = ImageUtils.loadScaledBitmap(context, resolveResId, diameter);
            }
        }

        return bitmap;
    }

    /**
     * Compares the section by reference with the first and last sections and returns half the
     * applicable edge marker height. Example: a first section with start height 40 gives 20; a
     * one-section route with start 40 and destination 60 gives max 60, so 30; a middle section
     * gives null.
     */
    public Integer getEdgeMarkerSize(ConnectionSection section) {
        Integer compareHeight = null;
        Integer startHeight = null;
        Integer destHeight = null;

        if (section == route.getSection(0)) {
            startHeight = startMarkerHeight;
            compareHeight = startHeight;
        }

        if (section == route.getSection(route.getTrainCount() - 1)) {
            destHeight = destMarkerHeight;
            compareHeight = destHeight;
        }

        // if both marker available
        if (startHeight != null && destHeight != null) {
            compareHeight = Math.max(startHeight, destHeight);
        }

        return compareHeight != null ? compareHeight / 2 : null;
    }

    @Override
    public void fillItems() {
        super.fillItems();

        // Diameter also used for the traffic markers built from transfer hints.
        int diameter = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_change_diameter);
        Vector<MapMarker> newItems = new Vector<>();

        for (int i = 0; i < route.getTrainCount(); i++) {
            ConnectionSection section = route.getSection(i);
            // Becomes true only when the first path segment of this section produced a marker,
            // which then stands in for the departure marker.
            boolean added = false;

            // Add station icons of the path segments
            if (isTopMarker() && section.getPath() != null) {
                final Vector<RouteSegment> segments = section.getPath().getSectionList();
                for (int j = 0; j < segments.size(); j++) {
                    RouteSegment segment = segments.get(j);
                    Location location  = segment.getLocation(0);
                    if (location != null && segment.track != null && segment.track.getAlternateIcon() != null) {
                        Icon icon = segment.track.getAlternateIcon();

                        Bitmap bitmap = createMarkerBitmap(new ProductResourceProvider(context, icon).getMapIconResId(), i + j);
                        MarkerAnchor anchor = i + j == 0 ? MarkerAnchor.START : MarkerAnchor.NORMAL;

                        MapMarker marker = new MapMarker(location, bitmap, anchor);
                        marker.setZIndex(segment.track.getAlternateIcon().getZIndex());
                        marker.visible = true;
                        newItems.add(marker);

                        if (j == 0) {
                            added = true;
                        }
                    }
                }
            }

            // If station icon has not already been added, add journey icon
            if (isTopMarker() && !added) {
                // Fallback marker at the section's departure stop when no path marker covered it;
                // anchored as START only for the first section.
                Location location = section.getDepartureStop().getLocation();
                Bitmap bitmap = createMarkerBitmap(new ProductResourceProvider(context, section).getMapIconResId(), i);
                MarkerAnchor anchor = i == 0 ? MarkerAnchor.START : MarkerAnchor.NORMAL;

                // Create marker
                MapMarker marker = new MapMarker(location, bitmap, anchor);
                marker.visible = true;

                // Add to items list
                newItems.add(marker);
            }

            // Add stopovers / traffic markers
            if (section instanceof Trip)  {
                TripDetails trip = (Trip) section;
                // Runs from the second to the second-to-last stop, so the trip's own first and
                // last stops get no stopover marker; with 5 stops j takes 1, 2 and 3, and with 2
                // or fewer stops the loop does not run.
                for (int j = 1; j < trip.getStopCount() - 1; j++) {
                    StopInfo stopInfo = trip.getStop(j);

                    // With the setting on, stops that have neither a planned departure nor a planned arrival time
                    // are omitted.
                    boolean shouldBeHidden = MainConfig.instance.isHideStopsWithNoTimes() && stopInfo.getPlannedDepartureTime() <= 0 && stopInfo.getPlannedArrivalTime() <= 0;
                    if (shouldBeHidden) {
                        continue;
                    }

                    newItems.add(new MapMarker(
                            stopInfo.getLocation(),
                            createStopoverMarker(getProductColor(section)),
                            MarkerAnchor.STOPOVER)
                    );
                }

            } else if (section instanceof Transfer) {
                Transfer transfer = (Transfer) section;
                if (transfer.getHint() != null) {
                    // Each hint location becomes a TRAFFIC marker whose location icon is scaled to
                    // the change-marker diameter.
                    for (Location location : transfer.getHint().locations) {
                        LocationIcon locationIcon = new LocationIcon(context, location);
                        Bitmap bitmap = ImageUtils.scaleBitmap(context, locationIcon.getMapBitmap(), diameter);
                        MapMarker marker = new MapMarker(
                                location,
                                bitmap,
                                MarkerAnchor.TRAFFIC
                        );
                        marker.visible = true;
                        newItems.add(marker);
                    }
                }
            }
        }

        if (showsLocationMarker()) {
            Bitmap bitmap;
            // This setting picks either the start-marker art and diameter or the target art and
            // diameter for the final marker.
            boolean showTopLocationMarker = MainConfig.instance.settings.getBoolean("MAP_ROUTE_SHOW_LOCATION_MARKER_ON_TOP", false);

            // Add loc icon
            int resId;
            int diameterId;
            if (showTopLocationMarker) {
                resId = AppUtils.resolveThemeAttribute(context, R.attr.mapProdMarkerB);
                diameterId = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_start_marker_diameter);
            } else {
                resId = AppUtils.resolveThemeAttribute(context, R.attr.mapLocationMarkerTarget);
                diameterId = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_target_diameter);
            }

            if (resId != 0) {
                bitmap = ImageUtils.loadScaledBitmap(context, resId, diameterId);
            } else {
                // An unresolved theme attribute leaves the bitmap null; the marker is still added
                // and destMarkerHeight keeps its previous value.
                bitmap = null;
            }

            if (bitmap != null) {
                destMarkerHeight = bitmap.getHeight();
            }

            // Create marker
            Location location = route.getSection(route.getTrainCount() - 1).getArrivalStop().getLocation();
            // The destination marker sits at the arrival stop of the last section.
            MapMarker marker = new MapMarker(location, bitmap, MarkerAnchor.DESTINATION);
            marker.visible = true;

            // Add to items list
            newItems.add(marker);
        }

        // Update items list
        this.sourceItems = newItems;
    }

    @Override
    public Vector<SectionHost> createSegments() {
        Vector<SectionHost> sections = new Vector<>();
        for (int i = 0; i < route.getTrainCount(); i++) {
            SectionHost section = route.getSection(i);
            // Sections with content are skipped; of the rest, transfers are always added and other
            // sections only while the real-graph setting is on.
            if (!section.hasContent() && (MainConfig.instance.isRealGraphEnabled() || section instanceof Transfer)) {
                sections.add(section);
            }
        }
        return sections;
    }

    @Override
    public Vector<PolylineOverlay> createPolylines() {
        Vector<PolylineOverlay> polylines = new Vector<>();

        for (int i = 0; i < route.getTrainCount(); i++) {
            ConnectionSection section = route.getSection(i);

            // Each section is drawn either as a leg or as a route polyline, decided by the
            // parent's isVisibleLeg.
            if (isVisibleLeg(section)) {
                addLegPolylines(section, polylines);
            } else {
                addRoutePolyline(section, polylines);
            }

            if (section instanceof Transfer) {
                Transfer transfer = (Transfer) section;
                // A transfer with a hint path also gets one polyline per path segment, in addition
                // to the one drawn above.
                if (transfer.getHint() != null && transfer.getHint().path != null) {
                    for (RouteSegment routeSegment : transfer.getHint().path.getSectionList()) {
                        Styled track = routeSegment.track;
                        // The background color is the line's color here, with red used when there
                        // is no track or the color is 0.
                        PolylineOverlay polylineOverlay = new PolylineOverlay(routeSegment.points, track != null && track.getBackgroundColor() != 0 ? track.getBackgroundColor() : Color.RED, 0);
                        if (track != null) {
                            polylineOverlay.width = track.getZIndex();
                        }
                        polylines.add(polylineOverlay);
                    }
                }
            }
        }

        return polylines;
    }

    @Override
    public void showLoadingNotification() {
        // DefaultConnection and JsonConnection routes never show the loading notification; every
        // other connection type defers to the parent.
        boolean show = !(route instanceof DefaultConnection) && !(route instanceof JsonConnection);
        if (show) {
            super.showLoadingNotification();
        }
    }
}
