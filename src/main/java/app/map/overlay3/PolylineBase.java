package app.map.overlay3;

import map.livemap.LineStyles;

import h.c.a.b.g.j.j;

import java.util.ArrayList;
import java.util.List;

/*
 * PolylineBase and subclasses contain compatibility layer
 * overlay implementations
 */
public abstract class PolylineBase implements LineStyles {
    /**
     * Works by ordinal, so reordering LineStyle constants changes the output. Ordinal 1 gives
     * items e and f_2(10), ordinal 2 gives d(20) and f_2(20), and any other style or null gives
     * null.
     */
    public static List<j> toPatterns(LineStyles.LineStyle lineStyle) {
        if (lineStyle == null) {
            return null;
        }
        ArrayList linkedList = new ArrayList();
        int ordinal = lineStyle.ordinal();
        if (ordinal != 1) {
            if (ordinal != 2) {
                return null;
            }
            linkedList.add(new h.c.a.b.g.j.d(20.0f));
            linkedList.add(new h.c.a.b.g.j.f_2(20.0f));
        } else {
            linkedList.add(new h.c.a.b.g.j.e());
            linkedList.add(new h.c.a.b.g.j.f_2(10.0f));
        }
        return linkedList;
    }
}
