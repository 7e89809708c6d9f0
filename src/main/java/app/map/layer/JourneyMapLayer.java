/*
 * Draws one trip from a Stop. onPrepare copies the stop's platform trip details into journey, and
 * fillItems and createSegments both read that field, so onPrepare must run first. fillItems turns
 * path segments with alternate icons into product markers and the trip's stops into start,
 * stopover and destination markers. createPolylines either draws the detailed path through the
 * parent's helpers or falls back to one straight line through every stop.
 */
package app.map.layer;

import android.content.Context;
import android.graphics.Bitmap;

import app.map.MapMarker;
import app.map.MapOverlayListener;
import app.map.MarkerAnchor;
import app.map.PolylineOverlay;
import app.push.Icon;
import app.push.RouteSegment;
import app.push.SectionHost;
import app.push.Stop;
import app.push.StopInfo;
import app.push.TripDetails;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.ProductIcon;
import app.util.ProductResourceProvider;

import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;
import de.talnolor.mapcore.R;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A JourneyMapLayer shows a TripDetail via stations, a path and polylines of all routes.
 */
public class JourneyMapLayer extends RouteOverlay {
    public Stop connection;
    public TripDetails journey;
    /**
     * When true, fillItems adds no stop markers at all, start and destination included, and
     * createPolylines passes it on as the omit-stations flag.
     */
    public boolean hideStopovers;

    /**
     * Create a MapLayer given context and connection
     */
    public JourneyMapLayer(Context context, Stop connection, MapOverlayListener manager, boolean hideStopovers) {
        super(context, manager);
        this.connection = connection;
        this.hideStopovers = hideStopovers;
    }

    @Override
    public void onPrepare() {
        super.onPrepare();

        this.journey = this.connection.getPlatform();
    }

    @Override
    public void fillItems() {
        super.fillItems();

        // A fresh vector, so the layer's markers are only those built below.
        sourceItems = new Vector<>();

        // Set only when the first path segment produced a marker; the stop loop then starts at
        // index 1 so the start stop is not drawn twice.
        boolean addFirstStop = false;
        if (this.journey.getPath() != null) {
            Vector<RouteSegment> segments = this.journey.getPath().getSectionList();
            for (int i = 0; i < segments.size(); i++) {
                RouteSegment segment = segments.get(i);
                Location location = segment.getLocation(0);
                if (segment.track != null && segment.track.getAlternateIcon() != null && location != null) {
                    Icon icon = segment.track.getAlternateIcon();
                    Bitmap bitmap = createLocationMarker(new ProductResourceProvider(context, icon).getMapIconResId());
                    MarkerAnchor anchor = i == 0 ? MarkerAnchor.START : MarkerAnchor.NORMAL;

                    MapMarker marker = new MapMarker(location, bitmap, anchor);
                    marker.setZIndex(segment.track.getAlternateIcon().getZIndex());
                    sourceItems.add(marker);

                    if (i == 0) {
                        addFirstStop = true;
                    }
                }
            }
        }

        // Add stopovers
        for (int i = addFirstStop ? 1 : 0; i < journey.getStopCount(); i++) {
            Bitmap bitmap;
            MarkerAnchor anchor;

            // Each stop starts with the stopover bitmap in the product color, and the branches
            // below swap in start or destination art; with a single stop, index 0 is both first
            // and last and the start branch wins.
            bitmap = createStopoverMarker(new ProductResourceProvider(context, connection).getColor());
            anchor = MarkerAnchor.STOPOVER;

            // if start -> start icon
            if (i == 0) {
                bitmap = createLocationMarker(new ProductResourceProvider(context, connection).getMapIconResId());
                anchor = MarkerAnchor.START;

            // else if target -> target icon
            } else if (i == journey.getStopCount() - 1) {
                int diameter = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_target_diameter);

                int resId = AppUtils.resolveThemeAttribute(context, R.attr.mapJourneyMarkerTarget);

                bitmap = ImageUtils.loadScaledBitmap(context, resId, diameter);
                anchor = MarkerAnchor.DESTINATION;
            }
            StopInfo stopInfo = journey.getStop(i);

            boolean shouldBeHidden = hideStopovers;
            // Since && binds tighter than ||, a stop is hidden when hideStopovers is set, or when
            // the no-times setting is on and both planned times are zero or negative; departure 0
            // and arrival -1 with the setting on hides it.
            shouldBeHidden = shouldBeHidden || MainConfig.instance.isHideStopsWithNoTimes() && stopInfo.getPlannedDepartureTime() <= 0 && stopInfo.getPlannedArrivalTime() <= 0;
            if (shouldBeHidden) {
                continue;
            }

            sourceItems.add(new MapMarker(stopInfo.getLocation(), bitmap, anchor));
        }
    }

    @Override
    public Vector<SectionHost> createSegments() {
        Vector<SectionHost> sections = new Vector<>();

        // Returns the journey as the only section when it has no content and the real-graph
        // setting is on; otherwise the vector is empty.
        if (!journey.hasContent() && MainConfig.instance.isRealGraphEnabled()) {
            sections.add(journey);
        }

        return sections;
    }

    @Override
    public Vector<PolylineOverlay> createPolylines() {
        Vector<PolylineOverlay> polylines = new Vector<>();

        // Reads the trip through connection.getPlatform() rather than the journey field, so this
        // method does not depend on onPrepare having run.
        if (connection.getPlatform().hasContent() && MainConfig.instance.isRealGraphEnabled()) {
           boolean omitStations = hideStopovers;
           ensureSegmentDetails(new ProductIcon(context, connection, connection.getDestination()), TalnolorDataTypes.LineStyle.SOLID, connection.getPlatform().getPath().getSectionList());
           addPolylines(connection.getPlatform().getPath().getSectionList(), polylines, omitStations);
        } else {
            // Used when the trip lacks content or the real-graph setting is off: one polyline
            // joins the stop locations in stop order, colored from the product resources.
            ArrayList<GeoPoint> points = new ArrayList<>();
            TripDetails journey = connection.getPlatform();
            for(int i = 0; i < journey.getStopCount(); i++) {
                points.add(new GeoPoint(journey.getStop(i).getLocation()));
            }
            ProductResourceProvider pi = new ProductResourceProvider(this.context, connection);
            polylines.add(new PolylineOverlay(points, getLineColor(pi.getForegroundColor()), pi.getColor()));
        }

        return polylines;
    }
}
