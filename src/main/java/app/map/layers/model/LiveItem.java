package app.map.layers.model;

import app.push.Segment;

/**
 * A LiveItem is a {@link PointItem} which moves on the map.
 */
public class LiveItem extends PointItem {

    /**
     * The source of the item used to calculate its new position (point) on the map.
     */
    public Segment source;

    /**
     * The start position is taken from the segment at the current time.
     */
    public LiveItem(Segment segment) {
        super(segment.findPoint(System.currentTimeMillis(), null, true));
        source = segment;
    }
}
