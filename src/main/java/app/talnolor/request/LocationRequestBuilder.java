/*
 * Builds HCI request objects for location lookups: detail queries for known locations, name
 * matching, and geographic searches inside a ring or a rectangle. Geographic searches assemble
 * service frames, with geoPosFrame adding a stops-only frame and geoFrames adding POI frames; both
 * go through buildGeoPos for the shared area, date, time and zoom. The SearchRequest flags value
 * selects which of these frames are built. geoFrames resolves POI filter names through the app's
 * string resources, which is why the constructor keeps a context and a package name. Single-method
 * requests go through buildServiceRequest, while the geographic ones put their frame list on
 * createBaseRequest.
 */
package app.talnolor.request;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import app.base.BaseConfig;
import app.talnolor.parse.LocationParser;
import com.google.gson.GsonBuilder;
import app.request.location.SearchRequest;

import app.util.Flags;
import app.util.PlaceInfo;
import app.util.TextInfo;

import app.convert.ConverterUtils;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIClient;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIGeoRect;
import de.talnolor.hci.model.HCIGeoRing;
import de.talnolor.hci.model.HCILocMatchDataSource;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCILocationField;
import de.talnolor.hci.model.HCILocationFilter;
import de.talnolor.hci.model.HCILocationFilterMode;
import de.talnolor.hci.model.HCILocationFilterType;
import de.talnolor.hci.model.HCILocationInput;
import de.talnolor.hci.model.HCILocationNGrammFilter;
import de.talnolor.hci.model.HCILocationNGrammFilterMode;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_LocDetails;
import de.talnolor.hci.model.HCIServiceRequest_LocGeoPos;
import de.talnolor.hci.model.HCIServiceRequest_LocMatch;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LocationRequestBuilder extends BaseRequestBuilder {

    public LocationParser cache = new LocationParser();

    public String packageName;
    public Context appContext;

    /**
     * Creates a new builder
     */
    public LocationRequestBuilder(String productLine, String requestUrl, TextInfo languageFilter, Flags flagRequester, PlaceInfo placeInfo, Context appContext, String packageName) {
        super(productLine, requestUrl, languageFilter, flagRequester, placeInfo, null);
        // Keeps the application context rather than the one passed in, so a long-lived builder
        // holds no shorter-lived context such as an activity; geoFrames uses it with packageName
        // to look up filter resources.
        this.appContext = appContext.getApplicationContext();
        this.packageName = packageName;
    }

    /**
     * Creates a new request asking details for the given locations
     *
     * @param aLocations Locations to request details for, keyed by id
     * @return A request object that can be sent to the server
     */
    public HCIRequest locDetailsRequest(Map<String, Location> aLocations) {
        HCIServiceRequest_LocDetails locationDetailsRequest = new HCIServiceRequest_LocDetails();

        LinkedList<HCILocation> requestLocations = new LinkedList<>();
        // Entries whose location is null, or whose key or remote id is empty, are dropped without
        // an error; for example {a: location with remote id x, b: null} yields a single
        // HCILocation with ete id a and lid x.
        for (Map.Entry<String, Location> cur : aLocations.entrySet()) {
            // convert to HCILocation
            String id = cur.getKey();
            Location location = cur.getValue();

            HCILocation hcilocation = null;

            if (location != null && !TextUtils.isEmpty(id)
                    && !TextUtils.isEmpty(location.getRemoteId())) {
                hcilocation = new HCILocation();
                hcilocation.setEteId(id);
                hcilocation.setLid(location.getRemoteId());
            }

            if (hcilocation != null) {
                requestLocations.add(hcilocation);
            }
        }
        locationDetailsRequest.setLocL(requestLocations);

        // The check runs after the list is attached, so a map with no usable entry, including an
        // empty map, still ends in IllegalArgumentException and no request is returned.
        if (requestLocations.size() == 0) {
            throw new IllegalArgumentException("no locations given");
        }

        // Only products and icons are requested; attributes, info texts and HIM data are switched
        // off.
        locationDetailsRequest.setGetAttributes(false);
        locationDetailsRequest.setGetInfotexts(false);
        locationDetailsRequest.setGetHIM(false);
        locationDetailsRequest.setGetProducts(true);
        locationDetailsRequest.setGetIcons(true);
        return buildServiceRequest(locationDetailsRequest, HCIServiceMethod.LOC_DETAILS);
    }

    /**
     * Creates a new request for getting locations inside a circuar area
     *
     * @param aRequest a search request containing relevant information like center location, area, products etc.
     * @return A request object that can be sent to the server
     */
    public HCIRequest geoRingRequest(SearchRequest aRequest) {
        if (aRequest.location == null)
            throw new IllegalArgumentException("parameter may not be null");

        LinkedList<HCIServiceRequestFrame> frames = new LinkedList<>();

        HCIGeoRing ring = new HCIGeoRing();
        // -1 stays when no offset is given; a nonzero offset replaces it below, so an offset of
        // 500 sends maxDist 500.
        ring.setMaxDist(-1);


        HCICoord center = new HCICoord();
        center.setX(aRequest.location.getX());
        center.setY(aRequest.location.getY());
        ring.setCCrd(center);


        if (aRequest.offset != 0) {
            ring.setMaxDist(aRequest.offset);
        }
        // 4: POI frames, 2: station frame, 6: both
        if (aRequest.flags == 4 || (aRequest.flags - 4 == 2)) {
            // The test flags - 4 == 2 holds only for 6, so with 6 the POI frames come first and
            // the station frame last; any flags value other than 2, 4 or 6 adds no frame at all.
            frames.addAll(geoFrames(ring, null, aRequest));
        }

        if (aRequest.flags == 2 || (aRequest.flags - 4 == 2)) {
            frames.add(geoPosFrame(ring, null, aRequest));
        }
        // The frames go onto a base request directly instead of through buildServiceRequest,
        // because a ring search may carry several frames.
        HCIRequest genReq = createBaseRequest();
        genReq.setSvcReqL(frames);
        return genReq;
    }


    /**
     * Creates a new request for getting locations like a name or address passed to this method
     *
     * @param aLocation Location to match
     * @return A request object that can be sent to the server
     */
    public HCIRequest locMatchRequest(SearchRequest aLocation) {
        if (aLocation == null || aLocation.location == null)
            throw new IllegalArgumentException("parameter may not be null");

        HCIServiceRequest_LocMatch request = new HCIServiceRequest_LocMatch();

        HCILocationInput input = new HCILocationInput();
        HCILocationField f;
        // The choice depends on the ordinal of positionType, so reordering that enum changes the
        // field sent: ordinal 1 gives D, 2 gives V, and 0 or any higher ordinal gives S.
        switch (aLocation.positionType.ordinal()) {
            case 1:
                f = HCILocationField.D;
                break;
            case 2:
                f = HCILocationField.V;
                break;
            default:
                f = HCILocationField.S;
                break;
        }
        input.setField(f);
        input.setLoc(ConverterUtils.toHciLocation(aLocation.location));
        int max = aLocation.maxResults;
        // Zero or a negative maxResults falls back to the LOCATION_SEARCH_MAX_RESULT_COUNT
        // setting, with 25 as the default passed to getInt.
        if (max <= 0) {
            max = BaseConfig.instance.settings.getInt("LOCATION_SEARCH_MAX_RESULT_COUNT", 25);
        }
        input.setMaxLoc(max);
        List<HCILocationFilter> filterList = input.getLocFltrL();

        // The station number range filter is sent only when no country is set and neither bound is
        // -1, the value the code treats as unset; bounds 100 and 199 are sent as the strings 100
        // and 199.
        if (aLocation.location.getCountry() == null && aLocation.location.getStationNumnerFilterBegin() != -1 && aLocation.location.getStationNumnerFilterEnd() != -1) {
            HCILocationFilter stationNumberFilter = new HCILocationFilter();
            stationNumberFilter.setType(HCILocationFilterType.NGR);
            HCILocationNGrammFilter nGrammFilter = new HCILocationNGrammFilter();
            nGrammFilter.setType(HCILocationNGrammFilterMode.SLCT_STNR);
            nGrammFilter.setStartIds(String.valueOf(aLocation.location.getStationNumnerFilterBegin()));
            nGrammFilter.setEndIds(String.valueOf(aLocation.location.getStationNumnerFilterEnd()));
            stationNumberFilter.setNgramm(nGrammFilter);

            filterList.add(stationNumberFilter);
        }

        if (aLocation.location.getFilterAttribute() != null) {
            HCILocationFilter onlyScheduledFilter = new HCILocationFilter();
            // An explicit filter type string is converted with fromValue; without one, the
            // attribute becomes an ATTRL include filter.
            onlyScheduledFilter.setType(aLocation.location.getFilterType() != null ? HCILocationFilterType.fromValue(aLocation.location.getFilterType()) : HCILocationFilterType.ATTRL);
            onlyScheduledFilter.setMode(HCILocationFilterMode.INC);
            onlyScheduledFilter.setValue(aLocation.location.getFilterAttribute());
            filterList.add(onlyScheduledFilter);
        }
        // Filter for given Product
        if (aLocation.variant != 0) {
            // A zero variant adds no product restriction; a nonzero variant such as 12 becomes a
            // PROD include filter with the value 12 as text.
            HCILocationFilter realtimeFilter = new HCILocationFilter();
            realtimeFilter.setType(HCILocationFilterType.PROD);
            realtimeFilter.setMode(HCILocationFilterMode.INC);
            realtimeFilter.setValue(aLocation.variant + "");
            filterList.add(realtimeFilter);
        }
        request.setInput(input);

        // A country switches the match to the PSF data source and, through the check above, also
        // suppresses the station number filter.
        if (aLocation.location.getCountry() != null) {
            request.setCntry(aLocation.location.getCountry());
            request.setDts(HCILocMatchDataSource.PSF);
        }

        HCIRequest matchRequest = buildServiceRequest(request, HCIServiceMethod.LOC_MATCH);

        // send the origin position along if enabled
        if (BaseConfig.instance.settings.getBoolean("LOCATION_SEARCH_WITH_POSITION", true) && aLocation.origin != null) {
            // The position is set only after buildServiceRequest has produced the request and its
            // client object; longitude goes into X and latitude into Y as E6 integers, so 13.4
            // degrees is sent as 13400000.
            HCIClient client = matchRequest.getClient();
            HCICoord coord = new HCICoord();
            coord.setX(aLocation.origin.getLongitudeE6());
            coord.setY(aLocation.origin.getLatitudeE6());
            client.setPos(coord);
        }

        return matchRequest;
    }

    public final HCIServiceRequestFrame geoPosFrame(HCIGeoRing ring, HCIGeoRect rect, SearchRequest aRequest) {
        // Exactly one of ring or rect must be given; passing both or neither throws before any
        // frame is built.
        if (ring == null && rect == null || ring != null && rect != null)
            throw new IllegalArgumentException("illegal combination of geo-references");

        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();

        frame.setCfg(createRequestConfig());
        frame.setMeth(HCIServiceMethod.LOC_GEO_POS);
        // buildGeoPos supplies the area, date, time and zoom; the product and attribute filters
        // below are appended to its filter list.
        HCIServiceRequest_LocGeoPos req = buildGeoPos(ring, rect, aRequest);
        // product filter
        if (aRequest.variant != 0) {
            HCILocationFilter realtimeFilter = new HCILocationFilter();
            realtimeFilter.setType(HCILocationFilterType.PROD);
            realtimeFilter.setMode(HCILocationFilterMode.INC);
            realtimeFilter.setValue(aRequest.variant + "");
            req.getLocFltrL().add(realtimeFilter);
        }
        // attribute filters
        List<String> ids = aRequest.ids;
        // Each id becomes its own ATTRL include filter, so ids [a, b] add two filters, and a null
        // list adds none.
        if (ids != null) {
            for (String id : ids) {
                HCILocationFilter realtimeFilter;
                realtimeFilter = new HCILocationFilter();
                realtimeFilter.setType(HCILocationFilterType.ATTRL);
                realtimeFilter.setMode(HCILocationFilterMode.INC);
                realtimeFilter.setValue(id);
                req.getLocFltrL().add(realtimeFilter);
            }
        }

        // maxLoc is set only for a positive maxResults; otherwise the request keeps whatever value
        // it was created with.
        if (aRequest.maxResults > 0) {
            req.setMaxLoc(aRequest.maxResults);
        }
        // This frame asks for stops only; POIs come from the frames that geoFrames builds.
        req.setGetStops(true);
        req.setGetPOIs(false);

        frame.setReq(req);

        return frame;
    }

    /**
     * Creates a new request for getting locations inside a given rectangular area
     *
     * @param aRequest Search information
     * @return A request object that can be sent to the server
     */
    public HCIRequest geoRectRequest(SearchRequest aRequest) {
        LinkedList<HCIServiceRequestFrame> frames = new LinkedList<>();
        HCIGeoRect rect = new HCIGeoRect();

        HCICoord lXY = new HCICoord();
        // Longitude goes into X and latitude into Y, with the lower-left corner set first and the
        // upper-right second.
        lXY.setX(aRequest.boundingBoxLL.getLongitudeE6());
        lXY.setY(aRequest.boundingBoxLL.getLatitudeE6());
        rect.setLlCrd(lXY);

        HCICoord rXY = new HCICoord();
        rXY.setX(aRequest.boundingBoxUR.getLongitudeE6());
        rXY.setY(aRequest.boundingBoxUR.getLatitudeE6());
        rect.setUrCrd(rXY);

        // 4: POI frames, 2: station frame, 6: both
        if (aRequest.flags == 4 || (aRequest.flags - 4 == 2))
            frames.addAll(geoFrames(null, rect, aRequest));
        if (aRequest.flags == 2 || (aRequest.flags - 4 == 2))
            frames.add(geoPosFrame(null, rect, aRequest));


        // The view, graph and sub-graph indices are taken from timeout, pageSize and pageIndex and
        // copied onto the request unchanged.
        int viewIdx = aRequest.timeout;
        int graphIdx = aRequest.pageSize;
        int subGraphIdx = aRequest.pageIndex;


        HCIRequest genReq = createBaseRequest();
        genReq.setSvcReqL(frames);
        genReq.setGraphIdx(graphIdx);
        genReq.setSubGraphIdx(subGraphIdx);
        genReq.setViewIdx(viewIdx);
        return genReq;
    }

    public final HCIServiceRequest_LocGeoPos buildGeoPos(HCIGeoRing ring, HCIGeoRect rect, SearchRequest aRequest) {
        HCIServiceRequest_LocGeoPos req = new HCIServiceRequest_LocGeoPos();

        // If both ring and rect are given, the ring wins; geoPosFrame and geoFrames have already
        // rejected that combination.
        if (ring != null)
            req.setRing(ring);
        else if (rect != null) {
            req.setRect(rect);
        }
        // Date and time both come from the same filter value; with no filter, neither is set.
        if (aRequest.filter != null) {
            req.setDate(ConverterUtils.toHciDate(aRequest.filter));
            req.setTime(ConverterUtils.toHciTime(aRequest.filter));
        }
        // A negative limit leaves zoom unset, while 0 is still sent as a zoom level.
        if (aRequest.limit >= 0) {
            req.setZoom(aRequest.limit);
        }
        return req;
    }

    public final HCIServiceRequest_LocGeoPos buildGeoPoiPos(HCIGeoRing ring, HCIGeoRect rect, SearchRequest aRequest) {
        HCIServiceRequest_LocGeoPos req = buildGeoPos(ring, rect, aRequest);

        // Reuses the shared area, date, time and zoom but turns the content around to POIs only,
        // the opposite of geoPosFrame.
        req.setGetStops(false);
        req.setGetPOIs(true);

        if (aRequest.maxResults > 0) {
            req.setMaxLoc(aRequest.maxResults);
        }
        return req;
    }

    public final List<HCIServiceRequestFrame> geoFrames(
            HCIGeoRing ring, HCIGeoRect rect, SearchRequest aRequest) {

        if (ring == null && rect == null
                || ring != null && rect != null)
            throw new IllegalArgumentException("illegal combination of geo-references");

        List<HCIServiceRequestFrame> result = new ArrayList<>();
        List<HCILocationFilter> metaPOIFilters = new ArrayList<>();
        List<HCILocationFilter> categoryFilters = new ArrayList<>();

        if (aRequest.names.size() > 0) {
            Resources resources = appContext.getResources();

            for (String id : aRequest.names) {

                String filterDefinitionString = "";
                // Each name is looked up as a string resource named haf_map_server_filter_
                // followed by the id in the given package; getIdentifier returns 0 when no such
                // resource exists.
                String filterName = "haf_map_server_filter_" + id;

                int resId = resources.getIdentifier(filterName, "string", packageName);

                // filter could not be found, add to normal poi filters
                if (resId == 0) {
                    // A name without a resource is used directly as the value of an ATTRP include
                    // filter.
                    HCILocationFilter realtimeFilter;
                    realtimeFilter = new HCILocationFilter();
                    realtimeFilter.setType(HCILocationFilterType.ATTRP);
                    realtimeFilter.setMode(HCILocationFilterMode.INC);
                    realtimeFilter.setValue(id);
                    categoryFilters.add(realtimeFilter);
                } else {
                    try {
                        filterDefinitionString = resources.getString(resId);
                        // The resource text is parsed as JSON into a full HCILocationFilter, so a
                        // resource can set any filter type, mode and value.
                        HCILocationFilter realtimeFilter = new GsonBuilder().create().fromJson(filterDefinitionString, HCILocationFilter.class);

                        // META filters are kept apart because each one gets a frame of its own
                        // below.
                        if (realtimeFilter.getType() == HCILocationFilterType.META) {
                            metaPOIFilters.add(realtimeFilter);
                        } else
                            categoryFilters.add(realtimeFilter);

                    } catch (Exception ex) {
                        // invalid filter definitions are skipped
                    }

                }

            }
        }

        // add frames for meta filters (each filter in an own frame)
        for (HCILocationFilter filter : metaPOIFilters) {
            HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
            frame.setCfg(createRequestConfig());
            frame.setMeth(HCIServiceMethod.LOC_GEO_POS);
            // Each meta frame gets a fresh request from buildGeoPoiPos, so filters do not pile up
            // across frames.
            HCIServiceRequest_LocGeoPos req = buildGeoPoiPos(ring, rect, aRequest);

            req.getLocFltrL().add(filter);
            frame.setReq(req);
            result.add(frame);

        }

        // if no meta filters, or ( meta filters and normal filters )
        // add frames with all normal filters
        if (metaPOIFilters.size() == 0 || (metaPOIFilters.size() > 0 && categoryFilters.size() > 0)) {
            // This shared frame is built when there are no meta filters, even if there are no
            // category filters, which gives an unfiltered POI search, or when both kinds exist.
            // With names [a, b], where a resolves to META and b has no resource, two frames
            // result: one holding a and one holding ATTRP b. With only a, just its own frame is
            // returned.
            HCIServiceRequestFrame frame = new HCIServiceRequestFrame();

            frame.setCfg(createRequestConfig());
            frame.setMeth(HCIServiceMethod.LOC_GEO_POS);
            HCIServiceRequest_LocGeoPos req = buildGeoPoiPos(ring, rect, aRequest);

            if (categoryFilters.size() > 0)
                req.getLocFltrL().addAll(categoryFilters);

            frame.setReq(req);
            result.add(frame);
        }

        return result;
    }

}
