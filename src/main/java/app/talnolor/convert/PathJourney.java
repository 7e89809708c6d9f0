/*
 * Adapts an HCI journey to a moving segment. The constructor builds an optional animation polyline
 * and service-day validity periods. findPoint interpolates a position between polyline points,
 * using the animation's millisecond offsets added to the base time stored by seek, so seek should
 * be called before an incrementing findPoint. The last point and direction found are kept in
 * volatile fields. Non-incrementing calls return them, and a failed search falls back to them.
 * Boarding and alighting are read from positions 1 and 2 of a four-entry stop list.
 */
package app.talnolor.convert;

import app.talnolor.parse.RouteResultParser;
import app.journey.data.TaggedItemList;
import app.push.DateTime;
import app.push.IndexedList;
import app.push.Message;
import app.push.Segment;
import app.push.StopInfo;
import app.push.TripInfo;
import app.push.TripPath;
import app.push.ValidityPeriod;

import de.talnolor.data.GeoPoint;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyPath;
import de.talnolor.hci.model.HCIServiceDays;

import app.convert.ConverterUtils;

public class PathJourney extends Journey implements Segment {

    /**
     * Null when the journey has no animation or the animation has no polyline group.
     */
    public TripPath polyline;
    public TaggedItemList<ValidityPeriod> serviceDays;

    /**
     * Base time set by seek; each animation millisecond entry is added to it to give an absolute
     * time.
     */
    public long offset;

    /**
     * Last non-null point from an incrementing findPoint. It is returned unchanged when increment
     * is false.
     */
    public volatile GeoPoint cachedPoint;
    /**
     * Last direction found; written into the caller's array when no new direction is found.
     */
    public volatile Integer cachedDirection;

    public PathJourney(HCIJourney journey, HCICommon common, String locale, String timeZone, IndexedList<TripInfo> attributes) {
        super(journey, common);

        // building position info
        if (journey.getAni() != null) {
            RouteResultParser parser = new RouteResultParser();
            HCIJourneyPath path = journey.getAni();
            polyline = path != null && path.getPolyG() != null ? parser.buildPolylineGroup(common, path.getPolyG()) : null;
        }

        // building time info
        serviceDays = new TaggedItemList<>();
        if (journey.getSDaysL().size() > 0) {
            for (int index = 0; index < journey.getSDaysL().size(); index++) {
                HCIServiceDays service = journey.getSDaysL().get(index);
                // Unlike ConnectionLeg, the validity periods are built from the locale and time
                // zone arguments.
                serviceDays.add(ConverterUtils.toValidityPeriod(service, locale, timeZone));
            }
        }
    }

    @Override
    public StopInfo getBoarding() {
        return getPathStop(1);
    }

    @Override
    public StopInfo getAlighting() {
        return getPathStop(2);
    }

    public final StopInfo getPathStop(final int stopIndex) {
        // Only a stop list of exactly four entries is read, and only when the chosen entry has a
        // location index. Otherwise the result is null.
        if (journey.getStopL() != null && journey.getStopL().size() == 4 && journey.getStopL().get(stopIndex).getLocX() != null) {
            return app.talnolor.convert.StopInfo.intermediateStop(common, journey.getStopL().get(stopIndex), journey.getApproxDelay());
        }
        return null;
    }

    @Override
    public DateTime getRange() {
        return ConverterUtils.parseDate(journey.getDate());
    }

    @Override
    public int getOffset() {
        return journey.getDirGeo();
    }

    @Override
    public int getDistance() {
        return journey.getDist();
    }

    public GeoPoint getStartPoint() {
        if (journey.getPos() == null) return null;
        // The first GeoPoint argument is latitude, as in findPoint, so Y becomes latitude and X
        // longitude.
        return new GeoPoint(journey.getPos().getY(), journey.getPos().getX());
    }

    @Override
    public int getMessageCount() {
        // The count comes from the journey's HIM list, or 0 when the list is missing.
        return journey.getHimL() != null ? journey.getHimL().size() : 0;
    }

    @Override
    public Message getMessage(int index) {
        return null;
    }

    @Override
    public String getOriginName() {
        // Uses the first stop when there are at least two stops and the first has a location
        // index.
        StopInfo info = journey.getStopL() != null && journey.getStopL().size() >= 2 && journey.getStopL().get(0).getLocX() != null ? app.talnolor.convert.StopInfo.departureStop(common, journey.getStopL().get(0), journey.getApproxDelay()) : null;
        return info != null ? info.getLocation().getName() : null;
    }

    @Override
    public boolean isClosed() {
        // True only when isBase is present and true.
        return journey.getIsBase() != null && journey.getIsBase();
    }

    @Override
    public String getDirection() {
        String result = super.getDirection();
        if (result == null) {
            // Falls back to the last stop's name under the same two-stop and location-index
            // conditions as getOriginName.
            StopInfo arrival = journey.getStopL() != null && journey.getStopL().size() >= 2 && journey.getStopL().get(journey.getStopL().size() - 1).getLocX() != null ? app.talnolor.convert.StopInfo.arrivalStop(common, journey.getStopL().get(journey.getStopL().size() - 1), journey.getApproxDelay()) : null;
            result = arrival != null ? arrival.getLocation().getName() : null;
        }
        return result;
    }

    @Override
    public IndexedList<ValidityPeriod> getTimes() {
        return serviceDays;
    }

    @Override
    public void seek(long time) {
        offset = time;
    }

    @Override
    public GeoPoint findPoint(long time, int[] direction, boolean increment) {
        if (increment) {
            boolean dirFound = false;
            GeoPoint result = null;
            HCIJourneyPath path = journey.getAni();
            if (path != null) {
                long prevTime = 0L;
                // The window check needs index > 0, so the first usable window runs from offset
                // plus mSec[0] to offset plus mSec[1]. Point i of the polyline is paired with mSec
                // entry i.
                for (int index = 0; index < path.getMSec().size(); index++) {
                    int timeStamp = path.getMSec().get(index);
                    long nextTime = offset + timeStamp;
                    if (index > 0 && time >= prevTime && time <= nextTime && polyline != null && index < polyline.getPoints().size()) {
                        GeoPoint prevPoint = polyline.getPoints().get(index - 1);
                        GeoPoint nextPoint = polyline.getPoints().get(index);

                        // in-between two valid time stamps
                        final long latitude = prevPoint.getLatitudeE6() + ((time - prevTime) * (nextPoint.getLatitudeE6() - prevPoint.getLatitudeE6()) / (nextTime - prevTime));
                        final long longitude = prevPoint.getLongitudeE6() + ((time - prevTime) * (nextPoint.getLongitudeE6() - prevPoint.getLongitudeE6()) / (nextTime - prevTime));
                        result = new GeoPoint((int) latitude, (int) longitude);

                        // The direction is returned through the first array slot. A negative
                        // per-point value is replaced by the journey's own direction.
                        if (direction != null && direction.length > 0 && path.getDirGeo() != null && index < path.getDirGeo().size()) {
                            direction[0] = path.getDirGeo().get(index);
                            if (direction[0] < 0) direction[0] = journey.getDirGeo();
                            cachedDirection = direction[0];
                            dirFound = true;
                        }
                        // The first matching window wins; later windows are not checked.
                        break;
                    }
                    prevTime = nextTime;
                }
            }
            if (result == null) {
                // fallback strategy if no position is found
                if (getStartPoint() != null) {
                    result = getStartPoint();
                } else if (cachedPoint != null) {
                    result = cachedPoint;
                } else if (getBoarding() != null && getBoarding().getLocation() != null) {
                    result = getBoarding().getLocation().getPoint();
                }
            }
            // Only non-null results replace the cache, so one failed search keeps the previous
            // point.
            if (result != null) {
                cachedPoint = result;
            }
            if (!dirFound && cachedDirection != null && direction != null && direction.length > 0) {
                direction[0] = cachedDirection;
            }
            return result;
        } else {
            // No search is done here; the cached point and direction are returned as they are.
            if (cachedDirection != null && direction != null && direction.length > 0) {
                direction[0] = cachedDirection;
            }
            return cachedPoint;
        }
    }
}
