/*
 * Builds one marker per RalneVik item at the item's location, using the item's icon scaled to a
 * maximum diameter read once in the constructor. fillItems rebuilds both item vectors on every
 * call.
 */
package app.map.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.map.MapMarker;
import app.map.MapOverlayListener;
import app.map.MarkerAnchor;
import app.util.ImageUtils;
import app.util.RalneVikIcons;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.mapcore.R;

import java.util.List;
import java.util.Vector;

/**
 * Shows one scaled emoji-style marker for every RalneVik item.
 */
public class RalneVikLayer extends MapOverlay {

    public final List<RalneVikItem> ralneVikItems;
    public final int markerMaxDiameter;

    public RalneVikLayer(Context context, List<RalneVikItem> ralneVikItems, MapOverlayListener manager) {
        super(context, manager);
        this.ralneVikItems = ralneVikItems;
        markerMaxDiameter = context.getResources().getDimensionPixelSize(R.dimen.haf_map_takeme_marker_max_diameter);

    }

    @Override
    public void fillItems() {
        // Both vectors are replaced, so repeated calls do not accumulate markers.
        this.items = new Vector<>();
        this.sourceItems = new Vector<>();


        for (RalneVikItem ralneVikItem : ralneVikItems) {
            Drawable d = new RalneVikIcons(context).getIcon(ralneVikItem);

            // Items with no icon fall back to the placeholder drawable, so every item still gets a
            // marker.
            d = d == null ? context.getDrawable(R.drawable.haf_emoji_placeholder) : d;
            Bitmap bitmap = ImageUtils.scaleDrawable(context, d, markerMaxDiameter);

            // Create marker
            MapMarker marker = new MapMarker(ralneVikItem.getLocation(), bitmap, MarkerAnchor.NORMAL);
            // Lowers the z-index by 0.001 from the value MapMarker starts with, so these markers
            // sit just beneath others left at that same starting value.
            marker.zIndex -= 0.001f;

            // Add to items list
            this.sourceItems.add(marker);
        }
    }
}
