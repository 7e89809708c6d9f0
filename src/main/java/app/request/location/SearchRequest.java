/*
 * Mutable parameter set for a location search, read by GeoRequestTask and its request builders; a
 * copy constructor clones a request for a refinement query, and the filter field doubles as the
 * DateTimeProxy value.
 */
package app.request.location;

import android.text.TextUtils;

import app.datetime.proxy.DateTimeProxy;
import app.push.DateTime;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.List;

public class SearchRequest implements DateTimeProxy {
    public GeoPoint boundingBoxLL;
    public GeoPoint boundingBoxUR;
    public boolean boundingBox;
    public GeoPoint origin;
    public int flags;
    public List<String> ids;
    /**
     * Starts at -1 rather than 0.
     */
    public int limit = -1;
    public int maxResults;
    public int offset;
    public int pageIndex;
    public int pageSize;
    public Location location;
    /**
     * Starts empty and grows only through addNames, which skips null and empty strings.
     */
    public List<String> names = new ArrayList<>();
    public DateTime filter;
    public PositionType positionType = PositionType.UNKNOWN;
    public boolean useStation;
    public boolean useRefine;
    public int timeout;
    public int variant;

    public SearchRequest() {
    }

    /**
     * Copies flags, location, variant, useStation, useRefine, both corners, filter, ids, limit,
     * offset, maxResults, paging and timeout, building new objects for location, corners, filter
     * and ids. boundingBox, origin, names and positionType are not assigned, so the copy holds
     * their defaults.
     */
    public SearchRequest(SearchRequest searchRequest) {
        this.flags = searchRequest.flags;
        Location location = searchRequest.location;
        if (location != null) {
            this.location = Location.createLocation(location.getName(), searchRequest.location.getLocationAsString());
        }
        this.variant = searchRequest.variant;
        this.useStation = searchRequest.useStation;
        this.useRefine = searchRequest.useRefine;
        GeoPoint lowerLeft = searchRequest.boundingBoxLL;
        if (lowerLeft != null) {
            this.boundingBoxLL = new GeoPoint(lowerLeft.getLatitudeE6(), searchRequest.boundingBoxLL.getLongitudeE6());
        }
        GeoPoint upperRight = searchRequest.boundingBoxUR;
        if (upperRight != null) {
            this.boundingBoxUR = new GeoPoint(upperRight.getLatitudeE6(), searchRequest.boundingBoxUR.getLongitudeE6());
        }
        DateTime dateTime = searchRequest.filter;
        if (dateTime != null) {
            this.filter = new DateTime(dateTime);
        }
        this.limit = searchRequest.limit;
        this.offset = searchRequest.offset;
        this.maxResults = searchRequest.maxResults;
        List<String> list = searchRequest.ids;
        if (list != null) {
            this.ids = new ArrayList<>(list);
        }
        this.pageSize = searchRequest.pageSize;
        this.pageIndex = searchRequest.pageIndex;
        this.timeout = searchRequest.timeout;
    }

    /**
     * Flag 4 is set inside the loop once names is non-empty, so a null or empty list leaves flags
     * unchanged. Example: flags 0, no names, list ["", "Main St"]: the first pass adds nothing and
     * sets no flag, and the second adds the name and sets flags to 4.
     */
    public void addNames(List<String> list) {
        if (list != null) {
            for (String str : list) {
                if (!TextUtils.isEmpty(str)) {
                    this.names.add(str);
                }
                if (this.names.size() > 0) {
                    this.flags |= 4;
                }
            }
        }
    }

    @Override // app.datetime.proxy.DateTimeProxy
    public DateTime getDateTime() {
        return this.filter;
    }

    @Override // app.datetime.proxy.DateTimeProxy
    public void setDateTime(DateTime dateTime) {
        this.filter = dateTime;
    }

    public enum PositionType {
        START,
        DESTINATION,
        VIA,
        WELLALIN,
        UNKNOWN
    }
}
