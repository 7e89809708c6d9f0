package app.push;

import java.util.Vector;

/**
 * Holds a mutable vector of segments.
 */
public interface SegmentList {
    boolean hasSegments();

    void setSegments(Vector<NavigationElement> segments);

    Vector<NavigationElement> getSegments();
}
