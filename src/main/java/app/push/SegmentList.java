package app.push;

import java.util.Vector;

/**
 * Holds a mutable vector of segments.
 */
public interface SegmentList {
    boolean hasSegments();

    void setSegments(Vector<Segment2> segments);

    Vector<Segment2> getSegments();
}
