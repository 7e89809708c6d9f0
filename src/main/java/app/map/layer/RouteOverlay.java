/*
 * Abstract map overlay that turns route connection sections into coloured polylines and draws
 * marker bitmaps. fillItems asks subclasses for the polylines first and the section hosts second.
 * addLegPolylines first fills in missing segment styles from the product icon. addPolylines then
 * merges connected segments on the same line and builds one PolylineOverlay per merged run.
 * addRoutePolyline instead draws straight lines through the stops. onPrepare must run before any
 * marker creation or getLineColor call, because it creates the paints and the route background
 * colour. onFinalize shows a loading notification while route segments exist.
 */
package app.map.layer;

import de.talnolor.data.TalnolorDataTypes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import app.map.MapOverlayListener;
import app.map.PolylineOverlay;
import map.livemap.LineStyles;
import app.push.ConnectionSection;
import app.push.Icon;
import app.push.Line;
import app.push.LineUtils;
import app.push.RouteSegment;
import app.push.SectionHost;
import app.push.Transfer;
import app.push.Trip;
import app.push.TripDetails;
import app.journey.data.SimpleIcon;
import app.journey.data.MutableLineStyle;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.ProductIcon;
import app.util.ProductResourceProvider;

import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes.LineStyle;
import de.talnolor.mapcore.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public abstract class RouteOverlay extends MapOverlay {
    public Paint bitmapPaint;
    public Paint fillPaint;
    public Paint outlinePaint;
    public float outlineWidth;
    public int routeBackgroundColor;
    /**
     * Set by fillItems and read by showLoadingNotification.
     */
    public Vector<SectionHost> routeSegments;

    public RouteOverlay(Context context, MapOverlayListener mapOverlayListener) {
        super(context, mapOverlayListener);
    }

    public abstract Vector<SectionHost> createSegments();

    @Override // app.map.layer.MapOverlay
    public void fillItems() {
        // Polylines are built before segments, which subclass implementations may rely on.
        this.items = createPolylines();
        this.routeSegments = createSegments();
    }

    public abstract Vector<PolylineOverlay> createPolylines();

    /**
     * The value returned here is the product icon's color, passed on as the foregroundColor
     * argument of PolylineOverlay in addRoutePolyline.
     */
    public int getProductColor(ConnectionSection connectionSection) {
        return new ProductResourceProvider(this.context, connectionSection).getColor();
    }

    /**
     * A subclass that returns false makes addRoutePolyline pass 0 as the polyline's first colour.
     */
    public boolean isLineColored(ConnectionSection connectionSection) {
        return true;
    }

    /**
     * Returns routeBackgroundColor when color is 0 or the resource flag is set, and color
     * otherwise. Before onPrepare runs, routeBackgroundColor is still 0.
     */
    public final int getLineColor(int color) {
        return color == 0 || (MainConfig.instance.settings.getBoolean("MAP_LINEBACKGROUND_FROM_RESOURCE", false)) ? this.routeBackgroundColor : color;
    }

    public boolean isVisibleLeg(ConnectionSection connectionSection) {
        // A section must have content. Beyond that it counts only when the real graph is enabled
        // or the section is a Transfer.
        return connectionSection.hasContent() && (MainConfig.instance.isRealGraphEnabled() || (connectionSection instanceof Transfer));
    }

    public void addLegPolylines(ConnectionSection connectionSection, Vector<PolylineOverlay> polylines) {
        // Styles must be filled in first, because addPolylines reads each segment's track colours.
        // The filling writes into the section's own path segments.
        ensureSegmentDetails(new ProductIcon(this.context, connectionSection, connectionSection.getDestination()), connectionSection.getDestination().getLineStyle(), connectionSection.getPath().sections);
        addPolylines(connectionSection.getPath().sections, polylines, false);
    }

    /**
     * Dashed runs get no border and a background at 50% alpha, and solid runs use the segment's
     * own border colour.
     */
    public final void addPolylines(List<RouteSegment> segments, Vector<PolylineOverlay> polylines, boolean dashed) {
        int borderColor;
        int baseColor;
        Iterator it = mergeSegments(segments).iterator();
        while (true) {
            if (!it.hasNext()) {
                return;
            }
            RouteSegment routeSegment = (RouteSegment) it.next();
            if (dashed) {
                borderColor = 0;
            } else {
                borderColor = routeSegment.track.getBorderColor();
            }
            int backgroundColor = routeSegment.track.getBackgroundColor();
            if (dashed) {
                // A 50% alpha gives round(127.5), which is 128.
                backgroundColor = withAlpha(backgroundColor, 50);
            }
            // The configured alpha percentages apply only for HCI versions below 1.24. The default
            // of -1 makes withAlpha keep the existing alpha.
            if (AppUtils.getHciVersionNumber() < 1.24d) {
                // A solid segment whose border colour is 0 falls back to the product signet text
                // color before the alpha is applied.
                if (dashed || borderColor != 0) {
                    baseColor = borderColor;
                } else {
                    baseColor = androidx.core.content.ContextCompat.getColor(this.context, R.color.haf_product_signet_text);
                }
                // For example, a background alpha setting of 80 gives a border alpha of 204.
                borderColor = withAlpha(baseColor, MainConfig.instance.settings.getInt("MAP_POLYLINE_BACKGROUND_ALPHA_PERCENTAGE", -1));
                backgroundColor = withAlpha(backgroundColor, MainConfig.instance.settings.getInt("MAP_POLYLINE_FOREGROUND_ALPHA_PERCENTAGE", -1));
            }
            PolylineOverlay polylineOverlay = new PolylineOverlay(routeSegment.points, borderColor, backgroundColor);
            polylineOverlay.dashed = dashed;
            // Only DOTTED becomes a dotted polyline; every other style is drawn solid.
            if (routeSegment.track.getLineStyle() == TalnolorDataTypes.LineStyle.DOTTED) {
                polylineOverlay.lineStyle = LineStyles.LineStyle.DOTTED;
            } else {
                polylineOverlay.lineStyle = LineStyles.LineStyle.SOLID;
            }
            polylineOverlay.color = routeSegment.track.getForegroundColor();
            polylines.add(polylineOverlay);
        }
    }

    /**
     * Joins consecutive segments when a segment starts at the previous segment's last point and
     * LineUtils.sameLine holds. For example, A [p1,p2] and B [p2,p3] on one line become
     * [p1,p2,p2,p3], keeping the shared point twice, while a following C [p4,p5] starts a new run.
     * An empty list gives an empty result, and every segment needs at least one point.
     */
    public final List<RouteSegment> mergeSegments(List<RouteSegment> list) {
        ArrayList merged = new ArrayList();
        Iterator<RouteSegment> it = list.iterator();
        Line line = null;
        Vector<GeoPoint> runPoints = null;
        GeoPoint lastPoint = null;
        int i = 0;
        while (it.hasNext()) {
            RouteSegment next = it.next();
            List<GeoPoint> points = next.points;
            Line currentLine = next.track;
            // For the first segment lastPoint is null and equals returns false, so a run always
            // starts there and nothing is flushed yet.
            if (!points.get(0).equals(lastPoint) || !LineUtils.sameLine(currentLine, line)) {
                if (runPoints != null) {
                    // A flushed run takes the previous segment's line, which is the line of every
                    // segment in it.
                    merged.add(new RouteSegment(runPoints, line));
                }
                runPoints = new Vector<>();
            }
            runPoints.addAll(points);
            lastPoint = points.get(points.size() - 1);
            // The loop ends without another flush, so the final run is added once the last index
            // is reached.
            if (i == list.size() - 1) {
                merged.add(new RouteSegment(runPoints, currentLine));
            }
            i++;
            line = currentLine;
        }
        return merged;
    }

    public void addRoutePolyline(ConnectionSection connectionSection, Vector<PolylineOverlay> polylines) {
        // Straight lines through the stops. Non-trip sections get only departure and arrival,
        // while a trip with 4 stops gets departure, stop 1, stop 2 and arrival.
        ArrayList<GeoPoint> points = new ArrayList<>();
        points.add(connectionSection.getDepartureStop().getLocation().getPoint());
        if (connectionSection instanceof Trip) {
            TripDetails trip = (Trip) connectionSection;
            // Stop indexes 1 to getStopCount() - 2 are added, which leaves out the first and last
            // entries that the departure and arrival points already cover.
            for (int i = 1; i < trip.getStopCount() - 1; i++) {
                points.add(trip.getStop(i).getLocation().getPoint());
            }
        }
        points.add(connectionSection.getArrivalStop().getLocation().getPoint());
        int foregroundColor = new ProductResourceProvider(this.context, connectionSection).getForegroundColor();
        // The first colour is the adjusted line colour, or 0 when the section is not coloured. The
        // second is the product colour.
        PolylineOverlay polylineOverlay = new PolylineOverlay(points, isLineColored(connectionSection) ? getLineColor(foregroundColor) : 0, getProductColor(connectionSection));
        // Only DOTTED sets a style here; otherwise the polyline keeps its default.
        if (connectionSection.getDestination().getLineStyle() == TalnolorDataTypes.LineStyle.DOTTED) {
            polylineOverlay.lineStyle = LineStyles.LineStyle.DOTTED;
        }
        polylines.add(polylineOverlay);
    }

    /**
     * Fills only segments whose track is null, so segments that already have a style keep it. Each
     * filled segment gets its own new MutableLineStyle copy.
     */
    public final void ensureSegmentDetails(ProductResourceProvider productIcon, TalnolorDataTypes.LineStyle style, List<RouteSegment> segments) {
        for (int i = 0; i < segments.size(); i++) {
            RouteSegment routeSegment = segments.get(i);
            if (routeSegment.track == null) {
                // segments without a style take the style of the product icon
                MutableLineStyle lineStyle = new MutableLineStyle();
                lineStyle.style = style;
                lineStyle.fgColor = productIcon.getForegroundColor();
                // A product color of -1 is replaced by the foreground colour.
                lineStyle.bgColor = productIcon.getColor() == -1 ? productIcon.getForegroundColor() : productIcon.getColor();
                lineStyle.borderColor = productIcon.getBorderColor();
                Icon icon = productIcon.product;
                SimpleIcon iconStyle = new SimpleIcon(icon);
                iconStyle.width = productIcon.getForegroundColor();
                iconStyle.height = productIcon.getColor();
                iconStyle.scale = productIcon.getBorderColor();
                // The shape resource is copied only when the icon is not hidden; a hidden one keeps
                // the shape copied from the icon.
                if (!productIcon.hidden) {
                    iconStyle.mimeType = productIcon.getShapeResource();
                }
                lineStyle.startIcon = iconStyle;
                routeSegment.track = new MutableLineStyle(lineStyle);
            }
        }
    }

    /**
     * The bitmap is a square of the configured diameter. Using (diameter - outlineWidth) / 2 as
     * the radius keeps the centred stroke inside it: a diameter of 20 with an outline of 4 gives
     * radius 8, and the stroke reaches 10. The shared outlinePaint keeps the last colour set here.
     */
    public Bitmap createStopoverMarker(int color) {
        int diameter = this.context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_stopover_diameter);
        Bitmap marker = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(marker);
        float center = diameter / 2.0f;
        canvas.drawCircle(center, center, (diameter - this.outlineWidth) / 2.0f, this.fillPaint);
        this.outlinePaint.setColor(color);
        canvas.drawCircle(center, center, (diameter - this.outlineWidth) / 2.0f, this.outlinePaint);
        return marker;
    }

    /**
     * Subclasses return true to allow the on-top marker, which also needs the
     * MAP_ROUTE_SHOW_LOCATION_MARKER_ON_TOP setting.
     */
    public boolean isTopMarker() {
        return false;
    }

    public Bitmap createLocationMarker(int iconResId) {
        if (!MainConfig.instance.settings.getBoolean("MAP_ROUTE_SHOW_LOCATION_MARKER_ON_TOP", false) || !isTopMarker()) {
            int diameter = this.context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_start_diameter);
            int outline = this.context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_start_outline);
            // With a diameter of 40 and an outline of 4, the icon is scaled to 32 and drawn in the
            // rect (4, 4, width - 4, height - 4) over the blank marker.
            Bitmap baseMarker = ImageUtils.loadScaledBitmap(this.context, AppUtils.resolveThemeAttribute(this.context, R.attr.mapLocationMarkerStartBlanko), diameter);
            Bitmap icon = ImageUtils.loadScaledBitmap(this.context, iconResId, diameter - (outline * 2));
            RectF iconRect = new RectF(outline, outline, baseMarker.getWidth() - outline, baseMarker.getHeight() - outline);
            Bitmap marker = Bitmap.createBitmap(baseMarker.getWidth(), baseMarker.getHeight(), baseMarker.getConfig());
            Canvas canvas = new Canvas(marker);
            canvas.drawBitmap(baseMarker, 0.0f, 0.0f, null);
            canvas.drawBitmap(icon, null, iconRect, this.bitmapPaint);
            return marker;
        }
        // On-top variant: the icon rectangle is centered inside a larger product marker. The
        // icon is drawn after the marker, so it is layered over it.
        int diameter = this.context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_start_diameter);
        int outline = this.context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_start_outline);
        int markerResId = AppUtils.resolveThemeAttribute(this.context, R.attr.mapProdMarkerA);
        Bitmap productMarker = ImageUtils.loadScaledBitmap(this.context, markerResId, this.context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_start_marker_diameter));
        Bitmap icon = ImageUtils.loadScaledBitmap(this.context, iconResId, diameter - (outline * 2));
        // A product marker 60 wide with a diameter of 40 gives insetX 10, so with an outline of 4
        // the icon spans x from 14 to 46.
        float insetX = (productMarker.getWidth() - diameter) / 2.0f;
        float insetY = (productMarker.getHeight() - diameter) / 2.0f;
        RectF iconRect = new RectF(insetX + outline, outline + insetY, productMarker.getWidth() - outline - insetX, productMarker.getHeight() - outline - insetY);
        Bitmap bitmap = Bitmap.createBitmap(productMarker.getWidth(), productMarker.getHeight(), productMarker.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(productMarker, 0.0f, 0.0f, null);
        canvas.drawBitmap(icon, null, iconRect, this.bitmapPaint);
        return bitmap;
    }

    @Override // app.map.layer.MapOverlay
    public void onPrepare() {
        // These values are read by getLineColor, createStopoverMarker and createLocationMarker.
        this.routeBackgroundColor = androidx.core.content.ContextCompat.getColor(this.context, R.color.haf_map_route_background);
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setColor(Color.WHITE);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.outlineWidth = this.context.getResources().getDimension(R.dimen.haf_map_marker_stopover_outline);
        this.outlinePaint.setStrokeWidth(this.outlineWidth);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * A negative percentage keeps the colour's own alpha. Values above 100 are capped at 255, and
     * the RGB channels are left unchanged; 100 gives 255.
     */
    public final int withAlpha(int color, int alphaPercent) {
        int alpha = Color.alpha(color);
        if (alphaPercent >= 0) {
            alpha = Math.min(Math.round(alphaPercent * 255.0f / 100.0f), 255);
        }
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public void showLoadingNotification() {
        // Needs a manager and at least one route segment; otherwise no notification is shown.
        if (this.manager != null) {
            Vector<SectionHost> segments = this.routeSegments;
            if (segments != null && segments.size() > 0) {
                this.manager.showNotification(R.string.haf_map_notification_loading, new DownloadWaiter(this.context, this.routeSegments, this));
            }
        }
    }

    @Override
    public void onFinalize() {
        // Finalizing reuses the segments set by fillItems to decide on the loading notification.
        showLoadingNotification();
    }
}
