package app.map.floors;

import app.push.RouteKey;

import g.o.a0;
import g.o.s;

import java.util.List;

/**
 * Holds the floor list and the current selection so that they outlive the views observing them.
 */
public class FloorChooserViewModel extends a0 {

    public final s<List<RouteKey>> floorsData = new s<>();
    public final s<RouteKey> selectedFloorData = new s<>();

}
