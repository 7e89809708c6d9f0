/*
 * Map marker for a live item, drawn as up to three Google Maps markers at one position. These are
 * the BaseMarker one with the route bitmap, a second one with the item's own icon just below it in
 * z-order, and an optional bubble built from a MarkerInfoBox. Setters for position, rotation,
 * visibility, z-index and icon forward each change to whichever handles exist. attachToMap creates
 * the second marker and setPosition creates the bubble lazily. release removes both, and
 * markRemoved removes the bubble and stops setPosition from moving them.
 */
package app.map.overlay3;

import android.content.Context;
import android.graphics.Bitmap;

import app.map.LiveMapItem;
import app.map.MapMarker;
import map.livemap.MarkerInfoBox;
import app.talnolor.hcihelper.HciHelper;

import com.google.android.gms.maps.model.LatLng;

import de.talnolor.data.GeoPoint;
import de.talnolor.googlemap.component.GoogleMapComponent;


import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class DirectionMarker extends BaseMarker {
    public final LiveMapItem item;
    public MarkerInfoBox iconProvider;
    public Marker bubbleMarker;
    /**
     * Set by markRemoved; once true, setPosition still moves the base marker but leaves the second
     * marker and bubble alone.
     */
    public volatile Boolean removed = false;
    public Bitmap secondIcon;
    public BitmapDescriptor secondIconDescriptor;
    public Marker secondMarkerHandle = null;
    /**
     * baseZIndex holds the value last passed to setZIndex, and offsetZIndex holds that value plus
     * 487, used while attached.
     */
    public float baseZIndex;
    public float offsetZIndex;

    public DirectionMarker(LiveMapItem item, Bitmap bitmapRoute, Bitmap bitmap, GoogleMapComponent mapComponent) {
        // The base marker starts at the point item.overlay.findPoint returns for the current time,
        // with the route bitmap as icon; the plain bitmap goes to the second marker.
        super(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmapRoute), null, mapComponent, item.overlay.findPoint(System.currentTimeMillis(), null, true), item.overlay.getName(), true);
        this.item = item;
        this.secondIcon = bitmap;
        this.secondIconDescriptor = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap);
        // The initial z-index comes from the item's sort order, which also fills the base and
        // offset values.
        setZIndex(item.sortOrder);
    }

    @Override
    public void release() {
        // The base marker is released first, then the second marker and bubble are removed and
        // their handles nulled, so a later attachToMap creates a fresh second marker.
        super.release();
        Marker marker = this.secondMarkerHandle;
        if (marker != null) {
            marker.remove();
        }
        this.secondMarkerHandle = null;
        Marker bubble = this.bubbleMarker;
        if (bubble != null) {
            bubble.remove();
        }
        this.bubbleMarker = null;
    }

    @Override
    public void setRotation(float rotation) {
        // The base value is the map bearing reduced modulo 360, e.g. bearing 90 gives -270; the
        // rotation argument itself is passed only to the second marker.
        super.setRotation(-(360.0f - this.mapComponent.getBearing()) % 360.0f);
        Marker marker = this.secondMarkerHandle;
        if (marker != null) {
            // The second marker takes the given rotation unchanged, while the base marker and
            // bubble follow the map bearing.
            marker.setRotation(rotation);
        }
        Marker bubble = this.bubbleMarker;
        if (bubble != null) {
            bubble.setRotation(-(360.0f - this.mapComponent.getBearing()) % 360.0f);
        }
    }

    public final void applyZIndex(float zIndex) {
        // Stores the value and pushes it to each existing handle; the bubble shares the main
        // z-index.
        this.zIndex = zIndex;
        Marker marker = this.markerHandle;
        if (marker != null) {
            marker.setZIndex(zIndex);
        }
        Marker secondMarker = this.secondMarkerHandle;
        if (secondMarker != null) {
            // keeps the second marker just below the main one
            secondMarker.setZIndex(getZIndex() - 0.000390625f);
        }
        Marker bubble = this.bubbleMarker;
        if (bubble != null) {
            bubble.setZIndex(getZIndex());
        }
    }

    @Override
    public LiveMapItem getMarkerData() {
        return this.item;
    }

    @Override
    public float getRotation() {
        // Reports the second marker's live rotation when it exists, else the stored rotation
        // field.
        Marker marker = this.secondMarkerHandle;
        if (marker == null) {
            return this.rotation;
        }
        return marker.getRotation();
    }

    public void markRemoved() {
        // Marks the marker removed and drops only the bubble; the base and second markers stay
        // until release.
        synchronized (this.removed) {
            this.removed = true;
            if (this.bubbleMarker != null) {
                this.bubbleMarker.remove();
            }
            this.bubbleMarker = null;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Visibility goes to all three markers so they show and hide together.
        this.visible = visible;
        Marker marker = this.markerHandle;
        if (marker != null) {
            marker.setVisible(visible);
        }
        Marker secondMarker = this.secondMarkerHandle;
        if (secondMarker != null) {
            secondMarker.setVisible(visible);
        }
        Marker bubble = this.bubbleMarker;
        if (bubble != null) {
            bubble.setVisible(visible);
        }
    }

    @Override
    public MarkerInfoBox getInfoBox() {
        return this.iconProvider;
    }

    @Override
    public void attachToMap(GoogleMap googleMap) {
        super.attachToMap(googleMap);
        Marker marker = this.markerHandle;
        if (marker != null) {
            // After attaching, the base marker's rotation is set to 0, while the second marker
            // created below gets getRotation().
            marker.setRotation(0.0f);
        }
        // The second marker is created only once; a later attach keeps the existing handle.
        if (this.secondMarkerHandle == null) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.alpha(getAlpha());
            markerOption.anchor(this.anchorX, this.anchorY);
            markerOption.draggable(isDraggable());
            markerOption.flat(isClickable());
            markerOption.icon(this.secondIconDescriptor);
            markerOption.infoWindowAnchor(this.infoWindowAnchorX, this.infoWindowAnchorY);
            markerOption.position(new LatLng(this.position.getLatitude(), this.position.getLongitude()));
            markerOption.rotation(getRotation());
            markerOption.title(getTitle());
            // Placed just below the main marker, as applyZIndex also keeps it.
            markerOption.zIndex(getZIndex() - 0.000390625f);
            markerOption.visible(isVisible());
            this.secondMarkerHandle = googleMap.addMarker(markerOption);
        }
    }

    @Override
    public void setPosition(GeoPoint point) {
        super.setPosition(point);
        synchronized (this.removed) {
            if (this.removed.booleanValue()) {
                return;
            }
        }
        if (this.secondMarkerHandle != null) {
            this.secondMarkerHandle.setPosition(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        MarkerInfoBox infoBox = this.iconProvider;
        if (infoBox != null) {
            // The bubble's vertical anchor is the info box radius at the marker's angle relative
            // to the map plus 45 degrees, divided by its height and negated; e.g. radius 30 and
            // height 60 give -0.5.
            float bubbleAnchorY = -(((float) infoBox.radiusAtAngle((getRotation() - this.mapComponent.getBearing()) + 45.0f)) / infoBox.measureHeight());
            if (this.bubbleMarker == null) {
                GoogleMap gMap = this.mapComponent.getGoogleMap();
                // createBitmap(true) is used for the first bubble; if the bitmap or the map is
                // missing, creation is tried again on the next setPosition.
                Bitmap icon = infoBox.createBitmap(true);
                if (!(icon == null || gMap == null)) {
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.alpha(getAlpha());
                    markerOption.anchor(0.5f, bubbleAnchorY);
                    markerOption.draggable(isDraggable());
                    markerOption.flat(isClickable());
                    markerOption.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(icon));
                    markerOption.infoWindowAnchor(this.infoWindowAnchorX, this.infoWindowAnchorY);
                    markerOption.position(new LatLng(point.getLatitude(), point.getLongitude()));
                    markerOption.rotation(getRotation());
                    markerOption.title(getTitle());
                    markerOption.zIndex(getZIndex());
                    markerOption.visible(isVisible());
                    this.bubbleMarker = gMap.addMarker(markerOption);
                }
            } else {
                // An existing bubble is moved and re-anchored, and its icon is replaced only when
                // createBitmap(false) returns a bitmap.
                this.bubbleMarker.setPosition(new LatLng(point.getLatitude(), point.getLongitude()));
                this.bubbleMarker.setAnchor(0.5f, bubbleAnchorY);
                Bitmap bitmap = infoBox.createBitmap(false);
                if (bitmap != null) {
                    this.bubbleMarker.setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap));
                }
            }
        }
        // A bubble is dropped when the info box is gone or reports empty bounds, e.g. after
        // setProductColor(0).
        if (this.bubbleMarker != null && (infoBox == null || infoBox.isEmptyBounds())) {
            this.bubbleMarker.remove();
            this.bubbleMarker = null;
        }
    }

    @Override
    public void setProductColor(int color, Context context) {
        // Colour 0 clears the info box; any other colour reuses the existing box or creates one
        // and sets its border colour, and the bubble reflects this on the next setPosition.
        MarkerInfoBox markerInfoBox = color == 0 ? null : this.iconProvider == null ? new MarkerInfoBox(this, context) : this.iconProvider;
        if (markerInfoBox != null) {
            markerInfoBox.borderColor = color;
        }
        this.iconProvider = markerInfoBox;
    }

    @Override
    public MapMarker getStyle() {
        return null;
    }

    @Override
    public void setZIndex(float zIndex) {
        this.baseZIndex = zIndex;
        // The offset z-index is kept so setTimeVisible can switch between the two values.
        this.offsetZIndex = 487.0f + zIndex;
        applyZIndex(zIndex);
    }

    @Override
    public void setTimeVisible(boolean timeVisible, Context context) {
        boolean changed;
        // changed is true only when showing is requested and a second marker exists, so without a
        // second marker the call always ends unattached.
        if (timeVisible && this.secondMarkerHandle != null) {
            changed = true;
        } else {
            changed = false;
        }
        // Leaving the attached state restores the plain icon and entering it swaps in a haloed
        // copy of secondIcon; repeating the current state leaves the icon as it is.
        if (this.attached && !changed) {
            if (this.secondMarkerHandle != null) {
                this.secondMarkerHandle.setIcon(this.secondIconDescriptor);
            }
        } else if (!this.attached && changed) {
            BitmapDescriptor iconBitmapRoute = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(HciHelper.addMarkerHalo(context, this.secondIcon));
            if (this.secondMarkerHandle != null) {
                this.secondMarkerHandle.setIcon(iconBitmapRoute);
            }
        }
        if (this.secondMarkerHandle != null) {
            // The anchor is set again on every call, after any icon change.
            this.secondMarkerHandle.setAnchor(this.anchorX, this.anchorY);
        }
        this.attached = changed;
        // E.g. after setZIndex(10), attaching gives 497 and detaching gives 10, with the second
        // marker kept just below.
        applyZIndex(changed ? this.offsetZIndex : this.baseZIndex);
    }

    @Override
    public void setIcon(Bitmap icon) {
        // Only the second marker's icon changes; the base marker keeps its route icon, and a later
        // setTimeVisible(true) halos this new bitmap.
        this.secondIcon = icon;
        this.secondIconDescriptor = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(icon);
        if (this.secondMarkerHandle != null) {
            this.secondMarkerHandle.setIcon(this.secondIconDescriptor);
        }
    }
}
