/*
 * Holds the map's overlays in a copy-on-write list and draws them in z order in two passes. Tile
 * overlays are drawn in a frame centred on the view; the other enabled overlays are drawn after
 * the map transform is applied. A separate owner tile overlay is drawn first, and onPause and
 * invalidateTileLoader pause and restart it. Every loop works on a copy, so overlays can be added
 * or removed while a draw or pause is running.
 */
package app.map.overlay4;

import android.graphics.Canvas;

import de.talnolor.haconmap.view.MapView;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

public class OverlayList extends AbstractList<MapOverlay> {

    public final CopyOnWriteArrayList<MapOverlay> items;
    /**
     * Sorts by ascending zIndex; Collections.sort is stable, so equal values keep their insertion
     * order.
     */
    public Comparator<MapOverlay> zOrder = (o1, o2) -> Float.compare(o1.getZIndex(), o2.getZIndex());

    public int mode;
    public TileOverlay owner;

    public OverlayList(TileOverlay tileOverlay) {
        this.owner = tileOverlay;
        this.items = new CopyOnWriteArrayList<>();
        this.mode = 1;
    }

    @Override
    public MapOverlay get(int index) {
        return items.get(index);
    }

    @Override
    public void add(int location, MapOverlay object) {
        items.add(location, object);
    }

    public boolean add(MapOverlay object) {
        // Only this overload sets mode when a tile overlay is added; add(int, MapOverlay) leaves
        // it as it is.
        if (object instanceof TileOverlay) {
            mode = 1;
        }

        return items.add(object);
    }

    @Override
    public MapOverlay remove(int location) {
        return items.remove(location);
    }

    @Override
    public boolean remove(Object object) {
        return items.remove(object);
    }

    @Override
    public MapOverlay set(int location, MapOverlay object) {
        return items.set(location, object);
    }

    @Override
    public int size() {
        return items.size();
    }

    public final Iterable<MapOverlay> snapshotReversed() {
        ArrayList<MapOverlay> list = new ArrayList<>(items);
        Collections.reverse(list);
        return list;
    }

    public final void draw(Canvas canvas, MapView sender) {
        int save = canvas.save();

        // Tile overlays draw relative to the view centre, before the map transform is applied.
        canvas.translate(sender.getWidth() / 2, sender.getHeight() / 2);

        if (owner != null && owner.enabled)
            owner.draw(canvas, sender, false);

        ArrayList<MapOverlay> overlays = new ArrayList<>(items);
        Collections.sort(overlays, zOrder);

        for (MapOverlay overlay : overlays) {
            if (!overlay.enabled || !(overlay instanceof TileOverlay))
                continue;

            overlay.draw(canvas, sender, false);
        }

        sender.mapTransform.applyTransform(canvas);

        canvas.translate(-sender.getWidth() / 2, -sender.getHeight() / 2);
        canvas.translate(sender.getScrollX(), sender.getScrollY());

        // The map transform's matrix receives the inverse of the canvas matrix used for the
        // non-tile pass.
        canvas.getMatrix().invert(sender.mapTransform.matrix);

        for (MapOverlay overlay : overlays) {
            if (!overlay.enabled || overlay instanceof TileOverlay)
                continue;

            overlay.draw(canvas, sender, false);
        }

        // restoreToCount undoes every translate and the map transform in one step.
        canvas.restoreToCount(save);
    }

    public void invalidate(MapView sender) {
        // After all highlights are cleared, only overlays highlighted later, as RedrawTask does,
        // show their bubble. postInvalidate may be called from a thread other than the UI thread.
        for (MapOverlay overlay : snapshotReversed()) {
            overlay.setHighlighted(false);
        }

        if (sender != null)
            sender.postInvalidate();
    }

    public void onPause(MapView sender) {
        if (owner != null) {
            // The owner's tile cache is paused and the owner disabled, so draw skips it until
            // invalidateTileLoader enables it again.
            owner.cache.setPaused(true);
            owner.enabled = false;
        }

        for (MapOverlay overlay : snapshotReversed()) {
            overlay.onPause(sender);
        }
    }

    /**
     * Attaches the tile overlays again after the tile source changed, so they load from the new
     * source.
     */
    public void invalidateTileLoader() {
        if (owner != null) {
            owner.enabled = true;
            owner.onAttach(null);
        }
        for (MapOverlay overlay : snapshotReversed()) {
            if (overlay instanceof TileOverlay) {
                overlay.enabled = true;
                overlay.onAttach(null);
            }
        }
    }

    @Override
    public void clear() {
        items.clear();
    }
}
