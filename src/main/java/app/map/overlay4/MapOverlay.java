/*
 * Base type for everything the overlay list draws. Each hook except draw does nothing by default,
 * and zIndex starts at Float.MAX_VALUE, so overlays that keep it sort after any with a lower
 * value.
 */
package app.map.overlay4;

import android.graphics.Canvas;
import android.view.MotionEvent;

import de.talnolor.haconmap.view.MapView;

public abstract class MapOverlay {

    public float zIndex = Float.MAX_VALUE;
    public boolean enabled = true;

    public boolean onTouch(MotionEvent e, MapView sender) {
        return false;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setHighlighted (boolean highlighted) { }

    public abstract void draw(Canvas canvas, MapView sender, boolean shadow);

    public void onAttach(MapView sender) { }

    public void onPause(MapView sender) { }

    public void release() { }

}
