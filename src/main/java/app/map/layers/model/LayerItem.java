package app.map.layers.model;

import de.talnolor.data.GeoPoint;

/**
 * A LayerItem is an item which has a position and can represent an area as well.
 */
public abstract class LayerItem extends BaseItem {

    /**
     * Flag to know, if the item is displayed.
     * If an item is not displayed, it is also not animated.
     */
    public boolean enabled;

    /**
     * The flag is public and can be changed later, which also switches animation on or off.
     */
    public LayerItem(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract GeoPoint getPoint();

    public abstract GeoPoint[] getPoints();

    public abstract float getMinZoom();

    public abstract float getMaxZoom();

    public abstract float getZoom();

    /**
     * An item that is not displayed is never animated.
     */
    public boolean canAnimate() {
        return enabled;
    }
}
