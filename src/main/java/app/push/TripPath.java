/*
 * Collects route segments into a path, using a Builder, and flattens their points in section
 * order.
 */
package app.push;

import de.talnolor.data.GeoPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class TripPath {
    public final List<RouteSegment> sections;

    public static class Builder {
        public List<RouteSegment> sectionList = new ArrayList();
        public List<Plan> extras;

        public Builder() {
            new Vector<>();
        }

        public Builder addSection(RouteSegment routeSegment) {
            // Null segments are skipped, so the path only ever receives non-null segments.
            if (routeSegment != null) {
                this.sectionList.add(routeSegment);
            }
            return this;
        }

        public TripPath build() {
            return new TripPath(this);
        }
    }

    public TripPath(Builder builder) {
        // The builder's list object itself is kept. Adding to the same builder after build
        // therefore also changes this path.
        this.sections = builder.sectionList;
    }

    public Vector<GeoPoint> getPoints() {
        Vector<GeoPoint> pts = new Vector<>();
        // Points are concatenated segment by segment. For example, segments with 2 and 3 points
        // give 5 points in order.
        for (RouteSegment routeSegment : getSectionList()) {
            pts.addAll(routeSegment.points);
        }
        return pts;
    }

    public Vector<RouteSegment> getSectionList() {
        // Returns a new Vector copy, so changes made by callers do not affect sections.
        return new Vector<>(this.sections);
    }
}
