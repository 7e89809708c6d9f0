/*
 * Looks up locations for one or more SearchRequests off the main thread and reports them to the
 * listeners registered on this task. execute() passes the hub's executor to deliver(), which
 * checks connectivity through buildResult(). When offline, a DEVICE_OFFLINE result goes straight
 * to a new Broadcaster; when online, a LocationWorker is queued. The worker runs each request
 * through queryLocations. That method either sends a bounding-box geo-feature request and turns
 * every feature point into a Location, or lets LocationRequestBuilder pick a match, ring or rect
 * request and parse the answer. Results, cancellation and failures all reach listeners through the
 * worker's LocationBroadcaster.
 */
package app.request.location;

import android.content.res.Resources;
import android.content.Context;

import app.base.ServerException;
import app.talnolor.hcihelper.HciHelper;
import app.talnolor.request.BasicRequestBuilder;
import app.talnolor.request.LocationRequestBuilder;
import app.talnolor.journey.HciClient;
import app.search.t2.ContextualStore;
import app.search.t2.ListenerHub;
import app.search.t2.ResponseListener;
import app.search.t2.ServiceResult;
import app.search.t2.TaskExecutor;
import app.util.AppUtils;
import app.util.Flags;
import app.util.PlaceInfo;
import app.util.TextInfo;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIGeoFeature;
import de.talnolor.hci.model.HCIGeoRect;
import de.talnolor.hci.model.HCIGeoSelection;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIMessageTagType;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_GeoFeatureGeoPos;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_GeoFeatureGeoPos;

import app.convert.ConverterUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GeoRequestTask extends QueryTask {
    public final Context context;
    /**
     * Queried in array order, and their results are concatenated in that same order.
     */
    public final SearchRequest[] requests;

    public GeoRequestTask(Context context, SearchRequest... searchRequests) {
        this.context = context;
        this.requests = searchRequests;
    }

    /**
     * Offline goes straight to an error broadcast instead of a worker; the new Broadcaster is an
     * inner instance of this task, so it reaches the task's listeners.
     */
    public void deliver(TaskExecutor taskExecutor) {
        // The only error this can carry is DEVICE_OFFLINE, because buildResult yields either that
        // status or NONE.
        ServiceResult buildResult = buildResult();
        if (buildResult.hasError()) {
            HciHelper.notifyListener(new ListenerHub.Broadcaster(), buildResult);
        } else {
            taskExecutor.execute(new LocationWorker());
        }
    }

    @Override
    public ServiceResult buildResult() {
        // Both outcomes carry a null message, so hasError() is true exactly when AppUtils reports
        // no network connection.
        return new ServiceResult(
                AppUtils.isNetworkConnected(this.context) ?
                        ServiceResult.Status.NONE :
                        ServiceResult.Status.DEVICE_OFFLINE,
                null);
    }

    @Override
    public void execute() {
        deliver(getExecutor());
    }

    /**
     * Worker queued by deliver(); each instance builds its own LocationBroadcaster on the
     * enclosing task (GeoRequestTask.this.new), and every outcome below is passed to it.
     */
    public class LocationWorker extends ContextualStore {
        public LocationBroadcaster resultListener;

        public LocationWorker() {
            super(GeoRequestTask.this.context);
            resultListener = GeoRequestTask.this.new LocationBroadcaster();
        }

        @Override
        public void onSuccess(Object obj) {
            // Expects obj to be a List of Location, the type doInBackground returns; the locations
            // are delivered before onFinish, so listeners see data before the end signal.
            List<Location> locations = (List) obj;
            resultListener.onLocationsReceived(locations);
            resultListener.onFinish();
        }

        @Override
        public Object doInBackground() throws ServerException {
            // A ServerException from any request leaves this loop at once, so locations gathered
            // for earlier requests are not returned.
            List<Location> allLocations = new ArrayList<>();
            for (SearchRequest searchRequest : requests) {
                List<Location> locations = queryLocations(searchRequest, resultListener);
                // A single answer flagged isToRefine is queried again, and the second answer
                // replaces it. Example: requests A and B, where A returns one refinable stop X: A
                // is re-queried with location X, and that list is followed by B's list in
                // allLocations.
                if (locations.size() == 1 && locations.get(0).isToRefine()) {
                    // The copy constructor does not carry boundingBox, so the re-query always
                    // takes the LocationRequestBuilder branch of queryLocations.
                    SearchRequest refinedRequest = new SearchRequest(searchRequest);
                    refinedRequest.location = locations.get(0);
                    locations = queryLocations(refinedRequest, resultListener);
                }
                allLocations.addAll(locations);
            }
            return allLocations;
        }

        @Override
        public void onCancelled() {
            resultListener.onCancelled();
        }

        @Override
        public void onError(Exception e) {
            // Debug builds also print the stack trace.
            if (AppUtils.isDebugBuild()) {
                e.printStackTrace();
            }
            // Whatever the exception type, its message becomes the message of a CGI_FAIL result.
            resultListener.onError(new ServiceResult(ServiceResult.Status.CGI_FAIL, e.getMessage()));
        }

        /**
         * Two paths, chosen by searchRequest.boundingBox; both send through HciClient with the
         * httpRequest field and the given listener, and both return a new list.
         */
        public final List<Location> queryLocations(SearchRequest searchRequest, ResponseListener listener) throws ServerException {
            if (searchRequest.boundingBox) {
                Resources resources = GeoRequestTask.this.context.getResources();
                String hciVersion = AppUtils.getHciVersion();
                String language = resources.getString(R.string.haf_config_language_key3);
                TextInfo authConfig = HciHelper.createAuthConfig();
                Flags configOptions = HciHelper.createConfigOptions();
                PlaceInfo clientConfig = HciHelper.createClientConfig(GeoRequestTask.this.context);
                // The bounding-box path assembles its config pieces from app resources and
                // HciHelper, while the other path takes a ready builder from
                // HciHelper.createHciConfig.
                BasicRequestBuilder basicBuilder = new BasicRequestBuilder(hciVersion, language, authConfig, configOptions, clientConfig);
                HCIGeoRect geoRect = new HCIGeoRect();
                HCICoord lowerLeft = new HCICoord();
                GeoPoint llPoint = searchRequest.boundingBoxLL;
                // HCI coordinates put longitude in x and latitude in y, both in microdegrees (E6):
                // a corner at 52.5° N, 13.4° E becomes x=13400000, y=52500000.
                lowerLeft.setX(llPoint.getLongitudeE6());
                lowerLeft.setY(llPoint.getLatitudeE6());
                geoRect.setLlCrd(lowerLeft);

                HCICoord upperRight = new HCICoord();
                GeoPoint urPoint = searchRequest.boundingBoxUR;
                upperRight.setX(urPoint.getLongitudeE6());
                upperRight.setY(urPoint.getLatitudeE6());
                geoRect.setUrCrd(upperRight);

                HCIGeoSelection geoSelection = new HCIGeoSelection();
                geoSelection.setRect(geoRect);

                HCIServiceRequest_GeoFeatureGeoPos geoFeatureGeoPos = new HCIServiceRequest_GeoFeatureGeoPos();
                geoFeatureGeoPos.setGeoSelect(geoSelection);
                // A maxResults of 0 (the default) or below leaves the limit unset on the request.
                if (searchRequest.maxResults > 0) {
                    geoFeatureGeoPos.setMaxResults(searchRequest.maxResults);
                }

                HCIRequest request = basicBuilder.buildServiceRequest(geoFeatureGeoPos, HCIServiceMethod.GEO_FEATURE_GEO_POS);

                HCIResult result = new HciClient(GeoRequestTask.this.context).execute(this.httpRequest, request, listener);

                ArrayList allFeatureLocations = new ArrayList();
                // A null result yields an empty list rather than an error.
                if (result != null) {
                    Iterator<HCIServiceResultFrame> iterFrames = result.getSvcResL().iterator();
                    while (true) {
                        boolean hasNext = iterFrames.hasNext();
                        if (!hasNext) {
                            break;
                        }
                        HCIServiceResultFrame frame = iterFrames.next();
                        HCIServiceResult res = frame.getRes();
                        // Frames whose result is of any other type are skipped.
                        if (!(res instanceof HCIServiceResult_GeoFeatureGeoPos)) {
                            res = null;
                        }
                        HCIServiceResult_GeoFeatureGeoPos feat = (HCIServiceResult_GeoFeatureGeoPos) res;
                        if (feat != null) {
                            ArrayList featureLocations = new ArrayList();
                            Iterator<HCIGeoFeature> iterFeatures = feat.getGeoFeatures().iterator();
                            while (true) {
                                boolean hasNextFeature = iterFeatures.hasNext();
                                if (!hasNextFeature) {
                                    break;
                                }
                                HCIGeoFeature hciGeo = iterFeatures.next();
                                HCICommon comm = feat.getCommon();
                                List icoL = comm != null ? comm.getIcoL() : null;
                                // The icon is looked up by the feature's icoX index in the icon
                                // list of the result's common section; without a common section,
                                // the list passed is null.
                                HCIIcon icon = (HCIIcon) ConverterUtils.getOrNull(icoL, hciGeo.getIcoX());
                                String iconName = icon != null ? icon.getRes() : null;
                                String websiteUrl = null;
                                Iterator<HCIMessage> iterMsg = hciGeo.getMsgL().iterator();
                                // the first web view remark of the feature's messages supplies its website
                                while (true) {
                                    boolean hasMore = iterMsg.hasNext();
                                    if (!hasMore) {
                                        break;
                                    }
                                    HCIMessage hciMsg = iterMsg.next();
                                    List<HCIMessageTagType> tags = hciMsg.getTagL();
                                    // A message counts only if it carries the RES_GEO_FLY_WEB tag
                                    // and its remark, found by remX in the common remark list, has
                                    // code "WV_URL", txtN "WEBVIEW" and a non-empty URL; otherwise
                                    // websiteUrl stays null.
                                    Boolean hasRes = tags.contains(HCIMessageTagType.RES_GEO_FLY_WEB);
                                    if (hasRes) {
                                        HCIRemark remark = ConverterUtils.getOrNull(comm != null ? comm.getRemL() : null, hciMsg.getRemX());
                                        if (remark != null) {
                                            Boolean hasRemark = "WV_URL".equals(remark.getCode());
                                            if (hasRemark) {
                                                Boolean hasTxt = "WEBVIEW".equals(remark.getTxtN());
                                                if (hasTxt) {
                                                    CharSequence remarkUrl = remark.getUrl();
                                                    Boolean urlEmpty = remarkUrl == null || remarkUrl.length() == 0;
                                                    if (!urlEmpty) {
                                                        websiteUrl = remark.getUrl();
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Every point of a feature becomes its own Location that shares
                                // the feature's title, icon and website. A feature with three
                                // points yields three entries, and one with no points yields none.
                                Iterator<HCICoord> iterCoord = hciGeo.getPoints().iterator();
                                while (true) {
                                    boolean hasNextCoord = iterCoord.hasNext();
                                    if (!hasNextCoord) {
                                        break;
                                    }
                                    HCICoord coord = iterCoord.next();
                                    String name = hciGeo.getTitle();
                                    Location loc = new Location(name);
                                    loc.setIconName(iconName);
                                    loc.setWebsiteURL(websiteUrl);
                                    // Coordinates absent from the response stay unset on the
                                    // Location; present ones are truncated to int by intValue().
                                    Number xNum = coord.getX();
                                    if (xNum != null) {
                                        loc.setX(xNum.intValue());
                                    }
                                    Number yNum = coord.getY();
                                    if (yNum != null) {
                                        loc.setY(yNum.intValue());
                                    }
                                    Number zNum = coord.getZ();
                                    if (zNum != null) {
                                        loc.setZ(zNum.intValue());
                                    }
                                    featureLocations.add(loc);
                                }
                            }
                            allFeatureLocations.addAll(featureLocations);
                        }
                    }
                }
                return new ArrayList(allFeatureLocations);
            }
            // flags 0 with useRefine false gives a location-match request; otherwise useRefine
            // picks a rect request and anything else a ring request. Example: after addNames sets
            // flag 4 with useRefine false, a ring request goes out.
            LocationRequestBuilder builder = HciHelper.createHciConfig(GeoRequestTask.this.context);
            boolean useStation = searchRequest.useStation;
            boolean withStations = false;
            HCIRequest request;
            if (searchRequest.flags == 0 && !searchRequest.useRefine) {
                request = builder.locMatchRequest(searchRequest);
            } else {
                request = searchRequest.useRefine ? builder.geoRectRequest(searchRequest) : builder.geoRingRequest(searchRequest);
                // Stations are included in parsing only on the rect and ring paths, and only when
                // useStation is set; the match path always parses with withStations false.
                withStations = useStation;
            }
            HciClient client = new HciClient(GeoRequestTask.this.context);
            return builder.cache.parseLocations(client.execute(this.httpRequest, request, listener), withStations);
        }
    }
}
