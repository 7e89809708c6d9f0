/*
 * Map marker standing for a cluster of MapMarkers. It shows the icon of a primary marker, or of
 * the first visible child when the primary is hidden, and keeps a lazily created list of further
 * children. Adding or removing children refreshes the icon only while priority is above zero.
 * setTimeVisible toggles the attached flag, switching between a haloed icon with a raised z-index
 * and the plain icon at the primary's z-index.
 */
package app.map.overlay3;

import android.content.Context;
import android.graphics.Bitmap;

import app.map.LiveMapItem;
import app.map.MapMarker;
import map.livemap.MarkerInfoBox;
import app.talnolor.hcihelper.HciHelper;

import de.talnolor.googlemap.component.GoogleMapComponent;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ClusterMarker extends BaseMarker {
    private static final float CLUSTER_Z_INDEX_RAISE = 487.0f;
    public List<MapMarker> children;
    public MapMarker primary;

    public ClusterMarker(MapMarker marker, com.google.android.gms.maps.model.BitmapDescriptor icon, GoogleMapComponent mapComponent) {
        // The cluster takes its position, title and initial z-index from the primary marker, which
        // is not itself put into children.
        super(icon, null, mapComponent, marker.location.getPoint(), marker.location.getName(), true);
        this.primary = marker;
        setZIndex(marker.zIndex);
    }

    public synchronized void addItem(Context context, MapMarker item) {
        if (this.children == null) {
            this.children = new LinkedList<>();
        }
        this.children.add(item);
        if (this.priority > 0) {
            refreshIcon(context);
        }
    }

    public synchronized void removeItem(Context context, MapMarker item) {
        if (this.children != null) {
            this.children.remove(item);
            if (item == this.primary && this.children.size() > 0) {
                // When the primary is removed, the first child is promoted and taken out of the
                // list; if no children remain, the removed marker stays primary.
                this.primary = this.children.remove(0);
            }
        }
        if (this.priority > 0) {
            refreshIcon(context);
        }
    }

    @Override
    public void setProductColor(int color, Context context) {
    }

    @Override
    public LiveMapItem getMarkerData() {
        return null;
    }

    @Override
    public MarkerInfoBox getInfoBox() {
        return null;
    }

    @Override
    public MapMarker getStyle() {
        return this.primary;
    }

    public final void refreshIcon(Context context) {
        MapMarker toDistplay = this.primary;
        // fall back to the first visible child when the primary marker is hidden
        if (!this.primary.visible && this.children != null) {
            Iterator<MapMarker> it = this.children.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                MapMarker child = it.next();
                if (child.visible) {
                    toDistplay = child;
                    break;
                }
            }
        }
        // While attached only a haloed copy of the icon is used; if there is no icon the marker
        // keeps its current image and the state fallback below is not tried.
        if (this.attached) {
            Bitmap bitmap = toDistplay.icon != null ? HciHelper.addMarkerHalo(context, toDistplay.icon) : null;
            if (bitmap != null) {
                super.setRealtimeIcon(bitmap);
                return;
            }
            return;
        }
        Bitmap bitmap = toDistplay.icon;
        if (bitmap != null) {
            super.setRealtimeIcon(bitmap);
        } else if (toDistplay.state != 0) {
            setIconResource(toDistplay.state);
        }
    }

    @Override
    public void setTimeVisible(boolean timeVisible, Context context) {
        this.attached = timeVisible;
        if (timeVisible) {
            refreshIcon(context);
            // Raises the current z-index by 487 so the cluster draws above markers at their usual
            // values; hiding resets it to the primary's z-index rather than subtracting.
            setZIndex(getZIndex() + CLUSTER_Z_INDEX_RAISE);
            return;
        }
        refreshIcon(context);
        setZIndex(this.primary.zIndex);
    }
}
