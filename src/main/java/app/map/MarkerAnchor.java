/*
 * Marker anchor kinds, each holding a pair of dimension resource ids for its horizontal and
 * vertical anchor; DEACTIVATED reuses NORMAL's ids.
 */
package app.map;

import android.content.Context;
import android.util.TypedValue;

import de.talnolor.mapcore.R;

public enum MarkerAnchor {
    START(R.dimen.haf_marker_anchor_start_x, R.dimen.haf_marker_anchor_start_y),
    DESTINATION(R.dimen.haf_marker_anchor_destination_x, R.dimen.haf_marker_anchor_destination_y),
    STOPOVER(R.dimen.haf_marker_anchor_stopover_x, R.dimen.haf_marker_anchor_stopover_y),
    CHANGE(R.dimen.haf_marker_anchor_change_x, R.dimen.haf_marker_anchor_change_y),
    NORMAL(R.dimen.haf_marker_anchor_normal_x, R.dimen.haf_marker_anchor_normal_y),
    DEACTIVATED(R.dimen.haf_marker_anchor_normal_x, R.dimen.haf_marker_anchor_normal_y),
    BUBBLE(R.dimen.haf_marker_anchor_bubble_x, R.dimen.haf_marker_anchor_bubble_y),
    TRAFFIC(R.dimen.haf_marker_anchor_traffic_x, R.dimen.haf_marker_anchor_traffic_y);

    public int anchorX, anchorY;

    MarkerAnchor(int x, int y) {
        this.anchorX = x;
        this.anchorY = y;
    }

    /**
     * Reads the resource as a float ratio; 0 and 1 are accepted, while values outside that range,
     * such as 1.5 or -0.2, fall back to the centre, 0.5.
     */
    public final float readAnchorRatio(Context ctx, int dim) {
        TypedValue tv = new TypedValue();
        ctx.getResources().getValue(dim, tv, true);
        float f = tv.getFloat();
        if (0 <= f && f <= 1) {
            return f;
        } else {
            return 0.5f;
        }
    }
}
