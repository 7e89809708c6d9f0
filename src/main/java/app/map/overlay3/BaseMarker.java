/*
 * Keeps a map marker's options in public fields and mirrors them onto a live Google Maps Marker
 * once one exists. Each setter writes its field first and also pushes the value to markerHandle
 * when it is non-null. Each getter reads the live marker when attached and otherwise falls back to
 * the field. attachToMap turns the cached bitmap or resource id into a descriptor and creates the
 * marker from the cached fields. release removes the marker and clears the handle, so a later
 * attachToMap builds a fresh one from the fields.
 */
package app.map.overlay3;

import android.content.Context;
import android.graphics.Bitmap;

import app.map.MapMarker;
import app.util.ImageUtils;

import com.google.android.gms.maps.model.LatLng;

import de.talnolor.data.GeoPoint;
import de.talnolor.googlemap.component.GoogleMapComponent;


import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Base map marker that caches its properties and forwards reads and writes
 * to the underlying {@link Marker} once it has been added to a map.
 */
public abstract class BaseMarker implements Overlay {
    /**
     * Supplies the Context used to load drawable resources in setIconResource and attachToMap.
     */
    public final GoogleMapComponent mapComponent;
    /**
     * Null means nothing is on the map yet; every accessor branches on it. It is set by the
     * constructor or attachToMap and cleared by release.
     */
    public Marker markerHandle;
    public boolean attached;
    /* marker options */
    public GeoPoint position;
    public float alpha = 1;
    public float rotation = 0;
    public String title = null;
    public boolean draggable = false;
    public boolean clickable = true;
    /**
     * An anchor of (0.5, 0.5) centres the icon on the position. It is reapplied after every icon
     * swap, because the marker gets a new image.
     */
    public float anchorX = 0.5f;
    public float anchorY = 0.5f;
    /**
     * iconResId, icon and iconDescriptor are alternative icon sources. setRealtimeIcon and
     * setIconResource each clear the others, so at most one of the first two is active.
     */
    public int iconResId = 0;
    public BitmapDescriptor iconDescriptor = null;
    /**
     * An info window anchor of (0.5, 0) places the info window at the top centre of the icon.
     */
    public float infoWindowAnchorX = 0.5f;
    public float infoWindowAnchorY = 0.0f;
    public boolean visible = true;
    public int priority = 1;
    public float zIndex = 0.0f;
    public Bitmap icon;
    public boolean tappable;

    /**
     * Creates a marker, optionally wrapping an already existing handle.
     */
    public BaseMarker(BitmapDescriptor icon, Marker handle, GoogleMapComponent mapComponentInstance, GeoPoint point, String title, boolean visible) {
        this.title = title;
        this.position = point;
        this.iconDescriptor = icon;
        this.mapComponent = mapComponentInstance;
        this.visible = visible;
        this.markerHandle = handle;
    }

    @Override
    public void release() {
        this.attached = false;
        // The marker is removed from the map before the handle is dropped. The cached fields stay,
        // so they can seed a new marker.
        Marker handle = this.markerHandle;
        if (handle != null) {
            handle.remove();
        }
        this.markerHandle = null;
    }

    @Override
    public void setIcon(Bitmap bitmap) {
    }

    @Override
    public void setRealtimeIcon(Bitmap bitmap) {
        // The resource id and descriptor are cleared so a later attachToMap rebuilds the
        // descriptor from this bitmap. When attached, the descriptor is built and applied at once.
        this.iconResId = 0;
        this.iconDescriptor = null;
        this.icon = bitmap;
        if (this.markerHandle != null) {
            this.iconDescriptor = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(this.icon);
            this.markerHandle.setIcon(this.iconDescriptor);
            this.markerHandle.setAnchor(this.anchorX, this.anchorY);
        }
    }

    @Override
    public Marker getHandle() {
        return this.markerHandle;
    }

    /**
     * Reads from the live marker once attached, so the value may differ from the cached field if
     * the map changed it; a RemoteException is rethrown wrapped in RuntimeRemoteException.
     */
    public float getAlpha() {
        Marker handle = this.markerHandle;
        if (handle == null) {
            return this.alpha;
        }
        if (handle != null) {
            return handle.getAlpha();
        } else {
            throw null;
        }
    }

    public float getRotation() {
        Marker handle = this.markerHandle;
        if (handle == null) {
            return this.rotation;
        }
        return handle.getRotation();
    }

    public String getTitle() {
        Marker handle = this.markerHandle;
        if (handle == null) {
            return this.title;
        }
        if (handle != null) {
            return handle.getTitle();
        } else {
            throw null;
        }
    }

    public float getZIndex() {
        Marker handle = this.markerHandle;
        if (handle == null) {
            return this.zIndex;
        }
        if (handle != null) {
            return handle.getZIndex();
        } else {
            throw null;
        }
    }

    public boolean isDraggable() {
        if (this.markerHandle == null) {
            return this.draggable;
        }
        return this.markerHandle.isDraggable();
    }

    public boolean isClickable() {
        Marker handle = this.markerHandle;
        if (handle == null) {
            return this.clickable;
        }
        if (handle != null) {
            return handle.isFlat();
        } else {
            throw null;
        }
    }

    public boolean isVisible() {
        Marker handle = this.markerHandle;
        if (handle == null) {
            return this.visible;
        }
        if (handle != null) {
            return handle.isVisible();
        } else {
            throw null;
        }
    }

    @Override
    public void setVisible(boolean flag) {
        // The field is written even when detached, so the value survives until the marker is
        // created.
        this.visible = flag;
        Marker handle = this.markerHandle;
        if (handle != null) {
            handle.setVisible(flag);
        }
    }

    public void setClickable(boolean flag) {
        this.clickable = flag;
        Marker handle = this.markerHandle;
        if (handle != null) {
            if (handle != null) {
                handle.setFlat(flag);
            } else {
                throw null;
            }
        }
    }

    @Override
    public void setHighlighted(boolean highlighted) {
        this.draggable = highlighted;
        Marker handle = this.markerHandle;
        if (handle != null) {
            if (handle != null) {
                handle.setDraggable(highlighted);
            } else {
                throw null;
            }
        }
    }

    @Override
    public void setRotation(float rotation) {
        this.rotation = rotation;
        Marker handle = this.markerHandle;
        if (handle != null) {
            // Applied to the live marker only when attached; otherwise it waits in the field for
            // attachToMap via getRotation.
            handle.setRotation(rotation);
        }
    }

    public void setIconResource(int icon) {
        this.icon = null;
        this.iconDescriptor = null;
        // For example, passing a drawable id while detached just stores it. attachToMap then loads
        // that drawable through ImageUtils.toBitmap because icon is null. When attached, the same
        // conversion happens here immediately.
        this.iconResId = icon;
        if (this.markerHandle != null) {
            this.iconDescriptor = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(ImageUtils.toBitmap(androidx.core.content.ContextCompat.getDrawable(this.mapComponent.getContext(), icon)));
            this.markerHandle.setIcon(this.iconDescriptor);
            this.markerHandle.setAnchor(this.anchorX, this.anchorY);
        }
    }

    @Override
    public void setInfoVisible(boolean visible) {
        this.tappable = visible;
    }

    @Override
    public void setPosition(GeoPoint point) {
        // The point must be non-null whenever a marker exists, since its latitude and longitude
        // are read. It must also be set before attachToMap, which reads it unconditionally.
        this.position = point;
        if (this.markerHandle != null) {
            this.markerHandle.setPosition(new LatLng(point.getLatitude(), point.getLongitude()));
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        Marker handle = this.markerHandle;
        if (handle != null) {
            handle.setZIndex(zIndex);
        }
    }

    @Override
    public abstract MapMarker getStyle();

    @Override
    public void setTimeVisible(boolean visible, Context context) {
        this.attached = visible;
    }

    public void attachToMap(GoogleMap map) {
        // A cached bitmap wins over a resource id. An existing descriptor, for example one passed
        // to the constructor, is reused rather than rebuilt.
        if (this.icon != null && this.iconDescriptor == null) {
            this.iconDescriptor = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(this.icon);
        } else if (this.iconResId != 0 && this.iconDescriptor == null) {
            this.iconDescriptor = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(ImageUtils.toBitmap(androidx.core.content.ContextCompat.getDrawable(this.mapComponent.getContext(), this.iconResId)));
        }
        // The marker is created only once. Repeated calls leave the existing marker untouched,
        // though the icon descriptor may still be filled in above.
        if (this.markerHandle == null) {
            MarkerOptions options = new MarkerOptions();
            // The handle is null here, so these getters return the cached fields.
            options.alpha(getAlpha());
            options.anchor(this.anchorX, this.anchorY);
            options.draggable(isDraggable());
            options.flat(isClickable());
            options.icon(this.iconDescriptor);
            options.infoWindowAnchor(this.infoWindowAnchorX, this.infoWindowAnchorY);
            options.position(new LatLng(this.position.getLatitude(), this.position.getLongitude()));
            options.rotation(getRotation());
            options.title(getTitle());
            options.zIndex(this.zIndex);
            options.visible(isVisible());
            // The returned marker becomes the target of all later setter forwarding.
            this.markerHandle = map.addMarker(options);
        }
    }
}
