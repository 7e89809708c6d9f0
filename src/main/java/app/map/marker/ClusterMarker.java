/*
 * Stands for a group of map markers. It takes its position, title and initial z-index from the
 * starter marker, and its icon from a representative member. Members are kept in a list created on
 * first add; adding or removing one refreshes the icon through updateIcon. updateIcon falls back
 * to the first visible member when the representative is hidden, and adds a halo while the marker
 * is enlarged. setTimeVisible raises the z-index by 487 when enlarged and restores the
 * representative's z-index otherwise.
 */
package app.map.marker;

import android.content.Context;
import android.graphics.Bitmap;

import app.talnolor.hcihelper.HciHelper;
import app.map.LiveMapItem;
import app.map.MapMarker;
import app.map.MarkerAnchor;
import map.livemap.MarkerInfoBox;

import de.talnolor.haconmap.component.HaconMapComponent;

import java.util.LinkedList;
import java.util.List;

/**
 * Marker standing for a cluster of map markers, styled after a representative member.
 */
public class ClusterMarker extends BaseMarker {
    /**
     * The representative starts as the starter and is replaced when it is removed as a member.
     */
    public MapMarker representative;
    public List<MapMarker> clusterMembers;

    public ClusterMarker(Context context, MapMarker starter, Bitmap inner, HaconMapComponent mapComponent) {
        super(context, inner, mapComponent, starter.location.getPoint(), starter.location.getName(), starter.anchor != MarkerAnchor.STOPOVER);
        this.representative = starter;
        // No overlay exists yet, so this only stores the z-index and requests a redraw.
        setZIndex(starter.zIndex);
    }

    public synchronized void addMember(Context context, MapMarker mapMarker) {
        if (clusterMembers == null) {
            clusterMembers = new LinkedList<>();
        }
        clusterMembers.add(mapMarker);
        if (clusterCount > 0) {
            updateIcon(context);
        }
    }

    public synchronized void removeMember(Context context, MapMarker mapMarker) {
        if (clusterMembers != null) {
            clusterMembers.remove(mapMarker);
            // The first remaining member is taken out of the list and promoted: with
            // representative A and members [A, B, C], removing A leaves representative B and
            // members [C]. If the list is empty, the removed marker stays representative.
            if (mapMarker == representative && !clusterMembers.isEmpty()) {
                representative = clusterMembers.remove(0);
            }
        }
        if (clusterCount > 0) {
            updateIcon(context);
        }
    }

    @Override
    public MapMarker getStyle() {
        return representative;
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
    public void setProductColor(int productColor, Context context) {
        // nothing to do
    }

    public final void updateIcon(Context context) {
        // style after the representative, or after the first visible member if it is hidden
        MapMarker styleSource = representative;
        // If no member is visible, or the list was never created, the hidden representative still
        // supplies the style.
        if (!representative.visible && clusterMembers != null) {
            for (MapMarker match : clusterMembers) {
                if (match.visible) {
                    styleSource = match;
                    break;
                }
            }
        }
        if (enlarged) {
            setRealtimeIcon(HciHelper.addMarkerHalo(context, styleSource.icon));
        } else {
            if (styleSource.icon != null) {
                setRealtimeIcon(styleSource.icon);
            } else {
                int state = styleSource.state;
            }
        }
    }

    @Override
    public void setTimeVisible(boolean visible, Context context) {
        enlarged = visible;
        if (visible) {
            updateIcon(context);
            // The raise is relative to the overlay's current z-index when attached, otherwise to
            // the field: a z-index of 3 becomes 490.
            float raisedZIndex = (overlay == null ? this.zIndex : overlay.zIndex) + 487;
            setZIndex(raisedZIndex);
        } else {
            updateIcon(context);
            // Shrinking restores the representative's own z-index rather than subtracting 487.
            setZIndex(representative.zIndex);
        }
    }
}
