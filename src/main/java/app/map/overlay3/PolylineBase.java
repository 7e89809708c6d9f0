package app.map.overlay3;

import map.livemap.LineStyles;

import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.PatternItem;

import java.util.ArrayList;
import java.util.List;

/*
 * PolylineBase and subclasses contain compatibility layer
 * overlay implementations
 */
public abstract class PolylineBase implements LineStyles {
    /**
     * Works by ordinal, so reordering LineStyle constants changes the output. Ordinal 1 gives
     * items Dot and Gap(10), ordinal 2 gives Dash(20) and Gap(20), and any other style or null gives
     * null.
     */
    public static List<PatternItem> toPatterns(LineStyles.LineStyle lineStyle) {
        if (lineStyle == null) {
            return null;
        }
        ArrayList linkedList = new ArrayList();
        int ordinal = lineStyle.ordinal();
        if (ordinal != 1) {
            if (ordinal != 2) {
                return null;
            }
            linkedList.add(new Dash(20.0f));
            linkedList.add(new Gap(20.0f));
        } else {
            linkedList.add(new Dot());
            linkedList.add(new Gap(10.0f));
        }
        return linkedList;
    }
}
