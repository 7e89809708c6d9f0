/*
 * Keeps a marker's position, title, icon, anchor and z-index in fields. Once addToMap has created
 * the InfoWindow overlay, each change is also copied onto that overlay, and the map component is
 * then asked to redraw. Before addToMap, the setters only store values, and addToMap copies them
 * into the new overlay. release drops the overlay reference, so a later addToMap builds a fresh
 * one. Subclasses supply the marker data and style, and may override the hooks that are empty
 * here.
 */
package app.map.marker;

import android.content.Context;
import android.graphics.Bitmap;

import app.map.LiveMapItem;
import app.map.MapMarker;
import map.livemap.MarkerInfoHost;
import app.map.overlay4.InfoWindow;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.haconmap.view.MapView;

/**
 * Base map marker that shows its icon and title through an {@link InfoWindow} overlay.
 */
public abstract class BaseMarker implements Releasable, MarkerInfoHost {
    public final HaconMapComponent mapComponent;
    /**
     * The overlay is null before addToMap and after release, so every setter checks it before
     * writing through.
     */
    public InfoWindow overlay;
    public GeoPoint position;
    public String title = null;
    /**
     * The anchor is a fraction of the icon size; 0.5 and 0.5 centre the icon on the position.
     */
    public float anchorX = 0.5f;
    public float anchorY = 0.5f;
    public Bitmap markerIcon = null;
    public boolean draggable;
    public int clusterCount = 1;
    public float zIndex = 0;
    public boolean enlarged;

    public BaseMarker(Context context, Bitmap markerIcon, HaconMapComponent host, GeoPoint position, String title, boolean draggable) {
        this.markerIcon = markerIcon;
        this.mapComponent = host;
        this.title = title;
        this.position = position;
    }

    @Override
    public void release() {
        overlay = null;
    }

    @Override
    public void setRealtimeIcon(Bitmap bitmap) {
        markerIcon = bitmap;
        if (overlay != null) {
            overlay.icon = bitmap;
        }
        // The redraw is requested even when no overlay exists yet.
        mapComponent.invalidate();
    }

    @Override
    public void setIcon(Bitmap bitmap) {
    }

    @Override
    public void setTimeVisible(boolean visible, Context context) {
        enlarged = visible;
    }

    @Override
    public void setVisible(boolean visible) {
        if (overlay != null) {
            overlay.enabled = visible;
        }
        mapComponent.invalidate();
    }

    @Override
    public void setPosition(GeoPoint point) {
        this.position = point;
        if (overlay != null) {
            overlay.position = position;
            // The info box is rebuilt for the new position; subclasses such as ClusterMarker may
            // supply null here.
            overlay.setOverlay(getInfoBox());
        }
        mapComponent.invalidate();
    }

    @Override
    public void setHighlighted(boolean highlighted) {
    }

    @Override
    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        if (overlay != null) {
            // The overlay's z-index decides draw order.
            overlay.zIndex = zIndex;
        }
        mapComponent.invalidate();
    }

    @Override
    public void setRotation(float rotation) {
        if (overlay != null) {
            overlay.rotation = rotation;
        }
        mapComponent.invalidate();
    }

    @Override
    public void setInfoVisible(boolean visible) {
        draggable = visible;
    }

    public void addToMap(Context context, MapView mapView) {
        // Only the first call after construction or release creates and registers an overlay, so
        // repeated calls never add duplicates to the overlay manager.
        if (overlay == null) {
            overlay = new InfoWindow(context, overlay == null ? position : overlay.position,
                    overlay == null ? title : overlay.text, markerIcon);
            // The anchor and z-index are copied here because setters called before addToMap only
            // stored them in fields.
            overlay.setAnchor(anchorX, anchorY);
            overlay.zIndex = zIndex;
            mapView.overlayManager.add(overlay);
        }
    }

    @Override
    public abstract LiveMapItem getMarkerData();

    @Override
    public abstract MapMarker getStyle();
}
