package app.map.overlay3;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import app.map.LiveMapItem;
import app.map.MapMarker;
import map.livemap.MarkerInfoBox;
import app.talnolor.hcihelper.HciHelper;

import com.google.android.gms.maps.model.LatLng;

import de.talnolor.data.GeoPoint;
import de.talnolor.googlemap.component.GoogleMapComponent;


import h.c.a.b.g.b;
import h.c.a.b.g.j.h_2;
import h.c.a.b.g.j.i_2;
import h.c.a.b.g.j.m;

/**
 * Live map marker that adds a second map marker and an optional info bubble on top of the base
 * marker, and keeps all three in step.
 */
public class DirectionMarker extends BaseMarker {
    public final LiveMapItem item;
    public MarkerInfoBox iconProvider;
    public h_2 bubbleMarker;
    /**
     * Used as a lock, but assigning true replaces the locked object, so later callers may lock a
     * different Boolean instance.
     */
    public volatile Boolean removed = false;
    public Bitmap icon2;
    public h.c.a.b.g.j.a iconDescriptor2;
    public h_2 markerHandle2 = null;
    public float baseRotation;
    public float offsetRotation;

    public DirectionMarker(LiveMapItem item2, Bitmap bitmapRoute, Bitmap bitmap, GoogleMapComponent mapComponent) {
        // The start position is the item's position at construction time.
        super(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmapRoute), null, mapComponent, item2.overlay.getPositionAt(System.currentTimeMillis(), null, true), item2.overlay.getName(), true);
        this.item = item2;
        this.icon2 = bitmap;
        this.iconDescriptor2 = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap);
        setIconResource(item2.sortOrder);
    }

    @Override
    public void release() {
        // Removes the second marker and the bubble from the map and drops their handles, so a
        // later attach creates them again.
        super.release();
        h_2 marker = this.markerHandle2;
        if (marker != null) {
            marker.a();
        }
        this.markerHandle2 = null;
        h_2 bubble = this.bubbleMarker;
        if (bubble != null) {
            bubble.a();
        }
        this.bubbleMarker = null;
    }

    @Override
    public void setScale(float scale) {
        // The base value is the map bearing reduced modulo 360, e.g. bearing 90 gives -270; the
        // scale argument itself is passed only to the second marker.
        super.setScale(-(360.0f - this.mapComponent.getBearing()) % 360.0f);
        h_2 marker = this.markerHandle2;
        if (marker != null) {
            marker.a(scale);
        }
        h_2 bubble = this.bubbleMarker;
        if (bubble != null) {
            bubble.a(-(360.0f - this.mapComponent.getBearing()) % 360.0f);
        }
    }

    /**
     * Sets the z index of all parts; the second marker stays 0.000390625 below the main one and
     * the bubble shares its value.
     */
    public final void applyRotation(float zIndex) {
        this.zIndex = zIndex;
        h_2 marker = this.markerHandle;
        if (marker != null) {
            marker.b(zIndex);
        }
        h_2 secondMarker = this.markerHandle2;
        if (secondMarker != null) {
            // keeps the second marker just below the main one
            secondMarker.b(getZIndex() - 0.000390625f);
        }
        h_2 bubble = this.bubbleMarker;
        if (bubble != null) {
            bubble.b(getZIndex());
        }
    }

    @Override
    public LiveMapItem getMarkerData() {
        return this.item;
    }

    /**
     * Once the second marker exists, the rotation is read from the map rather than from the stored
     * field.
     */
    @Override
    public float getRotation() {
        h_2 marker = this.markerHandle2;
        if (marker == null) {
            return this.rotation;
        }
        try {
            return marker.a.p();
        } catch (RemoteException e) {
            throw new m(e);
        }
    }

    /**
     * After this the bubble is removed, and setPosition no longer moves the second marker or the
     * bubble.
     */
    public void markRemoved() {
        synchronized (this.removed) {
            this.removed = true;
            if (this.bubbleMarker != null) {
                this.bubbleMarker.a();
            }
            this.bubbleMarker = null;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        h_2 marker = this.markerHandle;
        if (marker != null) {
            marker.a(visible);
        }
        h_2 secondMarker = this.markerHandle2;
        if (secondMarker != null) {
            secondMarker.a(visible);
        }
        h_2 bubble = this.bubbleMarker;
        if (bubble != null) {
            bubble.a(visible);
        }
    }

    @Override
    public MarkerInfoBox getInfoBox() {
        return this.iconProvider;
    }

    /**
     * Rotation of the main marker is reset to 0; the second marker is created only once and copies
     * the base marker's anchor, visibility and position.
     */
    @Override
    public void attachToMap(b googleMap) {
        super.attachToMap(googleMap);
        h_2 marker = this.markerHandle;
        if (marker != null) {
            marker.a(0.0f);
        }
        if (this.markerHandle2 == null) {
            i_2 markerOption = new i_2();
            markerOption.n = getAlpha();
            float f = this.anchorX;
            float f2 = this.anchorY;
            markerOption.f = f;
            markerOption.g_4 = f2;
            markerOption.h_3 = isDraggable();
            markerOption.j = isClickable();
            markerOption.e = this.iconDescriptor2;
            float f3 = this.infoWindowAnchorX;
            float f4 = this.infoWindowAnchorY;
            markerOption.l = f3;
            markerOption.m = f4;
            markerOption.a(new LatLng((double) this.position.getLatitude(), (double) this.position.getLongitude()));
            markerOption.k = getRotation();
            markerOption.c = getTitle();
            // Placed just below the main marker, as applyRotation also keeps it.
            markerOption.o = getZIndex() - 0.000390625f;
            markerOption.i = isVisible();
            this.markerHandle2 = googleMap.a(markerOption);
        }
    }

    @Override
    public void setPosition(GeoPoint point) {
        // The base marker moves even when removed; only the extra parts stop following.
        super.setPosition(point);
        synchronized (this.removed) {
            if (this.removed.booleanValue()) {
                return;
            }
        }
        if (this.markerHandle2 != null) {
            this.markerHandle2.a(new LatLng((double) point.getLatitude(), (double) point.getLongitude()));
        }
        MarkerInfoBox infoBox = this.iconProvider;
        if (infoBox != null) {
            // The bubble's vertical anchor is the negative ratio of the box radius at the relative
            // angle plus 45 degrees to the box height.
            float rotation = -(((float) infoBox.radiusAtAngle((getRotation() - this.mapComponent.getBearing()) + 45.0f)) / infoBox.measureHeight());
            if (this.bubbleMarker == null) {
                b gMap = this.mapComponent.getGoogleMap();
                Bitmap icon = infoBox.createBitmap(true);
                // No bubble is created without a bitmap or a map; a later setPosition tries again.
                if (!(icon == null || gMap == null)) {
                    i_2 markerOption = new i_2();
                    markerOption.n = getAlpha();
                    markerOption.f = 0.5f;
                    markerOption.g_4 = rotation;
                    markerOption.h_3 = isDraggable();
                    markerOption.j = isClickable();
                    markerOption.e = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(icon);
                    float f = this.infoWindowAnchorX;
                    float f2 = this.infoWindowAnchorY;
                    markerOption.l = f;
                    markerOption.m = f2;
                    markerOption.a(new LatLng((double) point.getLatitude(), (double) point.getLongitude()));
                    markerOption.k = getRotation();
                    markerOption.c = getTitle();
                    markerOption.o = getZIndex();
                    markerOption.i = isVisible();
                    this.bubbleMarker = gMap.a(markerOption);
                }
            } else {
                this.bubbleMarker.a(new LatLng((double) point.getLatitude(), (double) point.getLongitude()));
                this.bubbleMarker.a(0.5f, rotation);
                Bitmap bitmap = infoBox.createBitmap(false);
                if (bitmap != null) {
                    this.bubbleMarker.a(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap));
                }
            }
        }
        // A bubble whose info box is missing or has empty bounds is removed at the end.
        if (this.bubbleMarker != null && (infoBox == null || infoBox.isEmptyBounds())) {
            this.bubbleMarker.a();
            this.bubbleMarker = null;
        }
    }

    @Override
    public void setProductColor(int color, Context context) {
        // Color 0 drops the info box; any other color reuses the existing box or creates one.
        MarkerInfoBox markerInfoBox = color == 0 ? null : this.iconProvider == null ? new MarkerInfoBox(this, context) : this.iconProvider;
        if (markerInfoBox != null) {
            markerInfoBox.color = color;
        }
        this.iconProvider = markerInfoBox;
    }

    @Override
    public MapMarker getStyle() {
        return null;
    }

    @Override
    public void setAngle(float rotationAngle) {
        this.baseRotation = rotationAngle;
        // The offset angle is kept so setTimeVisible can switch between the two angles.
        this.offsetRotation = 487.0f + rotationAngle;
        applyRotation(rotationAngle);
    }

    @Override
    public void setTimeVisible(boolean timeVisible, Context context) {
        boolean changed;
        // The state can only turn on while the second marker exists.
        if (timeVisible && this.markerHandle2 != null) {
            changed = true;
        } else {
            changed = false;
        }
        // Switching off restores the plain icon, and switching on applies the halo icon; the
        // anchor is then reapplied in both cases.
        if (this.attached && !changed) {
            if (this.markerHandle2 != null) {
                this.markerHandle2.a(this.iconDescriptor2);
            }
        } else if (!this.attached && changed) {
            h.c.a.b.g.j.a iconBitmapRoute = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(HciHelper.addMarkerHalo(context, this.icon2));
            if (this.markerHandle2 != null) {
                this.markerHandle2.a(iconBitmapRoute);
            }
        }
        if (this.markerHandle2 != null) {
            this.markerHandle2.a(this.anchorX, this.anchorY);
        }
        this.attached = changed;
        applyRotation(changed ? this.offsetRotation : this.baseRotation);
    }

    @Override
    public void setIcon(Bitmap icon) {
        this.icon2 = icon;
        this.iconDescriptor2 = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(icon);
        if (this.markerHandle2 != null) {
            this.markerHandle2.a(this.iconDescriptor2);
        }
    }
}
