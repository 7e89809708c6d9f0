/*
 * Turns a tapped map point into a location and reports it to the listener, which is cast to
 * ExpandingMapScreen. snapTo cancels any running lookup and starts a new task. Before the
 * background step, the task shows a placeholder named by the formatted coordinates, then picks the
 * nearest already-added map location within snapDistance pixels of the point. Only when none is
 * found does the background step call the blocking resolver. The final location is shown with a
 * flag telling whether it came from the added locations.
 */
package app.map;

import android.content.Context;
import android.graphics.Point;
import android.os.AsyncTask;

import app.format.UiHelpers;
import app.location.geocode.LocationResolver;
import app.util.GeoUtils;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.screen.ExpandingMapScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MapLocationSnapper {

    public BasicMapScreen mapScreen;

    public int snapDistance;

    public LocationLookupTask lookupTask;

    public SnapListener listener;

    public MapLocationSnapper(BasicMapScreen screen) {
        this.mapScreen = screen;
        // Snap radius in pixels, read once from a dimension resource; the box around a tapped
        // point reaches this far in each direction.
        this.snapDistance = screen.getContext().getResources().getDimensionPixelSize(R.dimen.haf_request_map_location_snap_distance);
    }

    /**
     * Only one task is tracked: the previous one is cancelled before the new one starts, and both
     * methods share the same lock so the field swap does not interleave.
     */
    public synchronized void snapTo(GeoPoint point) {
        cancelLookup();

        lookupTask = new LocationLookupTask(point);
        lookupTask.execute();
    }

    public synchronized void cancelLookup() {
        if (lookupTask != null) {
            // cancel(false) lets a blocking resolver call run to its end; the task's isCancelled
            // checks then drop its result.
            lookupTask.cancel(false);
        }

        lookupTask = null;
    }

    public class LocationLookupTask extends AsyncTask<Void, Void, Location> {

        public GeoPoint point;
        public Location result;
        /**
         * Set in doInBackground when the result was already chosen from the added locations, then
         * passed on to showLocation.
         */
        public boolean resultCached = false;

        public LocationLookupTask(GeoPoint point) {
            this.point = point;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            Context ctx = mapScreen.getContext();

            // Without a context the task cancels itself and skips both the placeholder and the
            // snap search.
            if (ctx == null) {
                cancel(false);
            }

            if (ctx == null) {
                return;
            }

            // Placeholder shown at once and named by the coordinates, until the lookup finishes.
            Location dummyResult = point.asLocation(0);
            dummyResult.setName(UiHelpers.formatCoordinates(ctx, point));

            SnapListener listener = MapLocationSnapper.this.listener;
            if (listener != null) {
                ((ExpandingMapScreen) listener).showLocation(dummyResult, false);
            }

            // Keep only added locations inside the snap box around the point
            Point p = new Point();
            mapScreen.mapComponent.toPixels(point, p);
            ArrayList<GeoPoint> points = new ArrayList<>(2);

            // Opposite pixel corners at p plus or minus snapDistance; for example, a tap at (100,
            // 200) with snapDistance 30 gives (70, 170) and (130, 230), which are converted back
            // to geo points.
            for (Point corner : new Point[]{new Point(p.x - snapDistance, p.y - snapDistance), new Point(p.x + snapDistance, p.y + snapDistance)}) {
                points.add(mapScreen.pixelToGeoPoint(corner));
            }

            // Removes the first null, if a corner could not be converted; with fewer than two
            // corners left, no box filtering happens and every added location stays a candidate.
            points.remove(null);

            GeoPoint[] box = new GeoPoint[points.size()];
            points.toArray(box);

            // The filter below removes entries from this list through its iterator.
            List<Location> addedLocations = mapScreen.mapComponent.getAddedLocations();
            if (box.length >= 2) {
                // Bounds are taken as the min and max over the corners, not from corner order,
                // because pixel y and latitude need not run the same way.
                int minX = box[0].getLongitudeE6(), maxX = box[0].getLongitudeE6();
                int minY = box[0].getLatitudeE6(), maxY = box[0].getLatitudeE6();

                for (int i = 0, c = box.length; i < c; i++) {
                    GeoPoint current = box[i];
                    minX = Math.min(minX, current.getLongitudeE6());
                    maxX = Math.max(maxX, current.getLongitudeE6());
                    minY = Math.min(minY, current.getLatitudeE6());
                    maxY = Math.max(maxY, current.getLatitudeE6());
                }

                Iterator<Location> delIter = addedLocations.iterator();
                while (delIter.hasNext()) {
                    Location loc = delIter.next();
                    GeoPoint geo = loc.getPoint();
                    // The bounds are inclusive, so a location exactly on the box edge is kept.
                    if (geo.getLongitudeE6() < minX || geo.getLongitudeE6() > maxX
                            || geo.getLatitudeE6() < minY || geo.getLatitudeE6() > maxY) {
                        delIter.remove();
                    }
                }
            }

            if (!addedLocations.isEmpty()) {
                // Nearest remaining location to the tapped point by DistanceComparator; a non-null
                // result here makes doInBackground skip the resolver.
                result = Collections.min(addedLocations, new GeoUtils.DistanceComparator(point));
            }
        }

        @Override
        public Location doInBackground(Void... voids) {
            Context ctx = mapScreen.getContext();

            if (ctx == null) {
                cancel(false);
            }

            if (ctx != null) {
                // The blocking resolver lookup on the background thread runs only when no added
                // location was snapped.
                if (result == null) {
                    LocationResolver resolver = new LocationResolver(ctx);
                    Location lookup = resolver.lookupBlocking(point, 0);

                    // A cancel during the blocking call throws away its answer.
                    if (isCancelled()) {
                        return null;
                    }

                    // The returned location keeps the tapped point and takes only the name from
                    // the lookup.
                    result = point.asLocation(2);
                    result.setName(lookup.getName());
                } else {
                    resultCached = true;
                }

                if (!isCancelled()) {
                    return result;
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Location location) {
            super.onPostExecute(location);

            if (!isCancelled()) {
                SnapListener listener = MapLocationSnapper.this.listener;
                // A null location, from a cancel or a missing context, is not reported.
                if (listener != null && location != null) {
                    ((ExpandingMapScreen) listener).showLocation(location, resultCached);
                }
            }
        }
    }

    public interface SnapListener {}
}
