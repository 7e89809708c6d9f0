/*
 * Background task that asks the HCI server for a station board and stores the answer on the owning
 * search. doInBackground builds one STATION_BOARD service frame from the owner's query. The frame
 * carries date and time, duration and journey limits from settings, departure or arrival type,
 * station, product filter, direction and QR code. After the call it can refresh the location
 * history and replace the query's locations with revitalised ones from the response. It then wraps
 * the result as the owner's journeys. onSuccess, onError and onCancelled forward to a bound task
 * of the owner.
 */
package app.stationtable4;

import android.content.Context;
import android.content.res.Resources;

import app.base.BaseConfig;
import app.format.UiHelpers;
import app.talnolor.parse.LocationParser;
import app.talnolor.request.ConfigRequest;
import app.talnolor.hcihelper.HciHelper;
import app.talnolor.journey.HciClient;
import app.push.DateTime;
import app.push.Revitalisation;
import app.push.Walk;
import app.talnolor.convert.WellaLinResult;
import app.search.t2.ContextualStore;
import app.search.t2.RequestParams;
import app.util.AppUtils;

import app.convert.ConverterUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIRequestConfig;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_WellaLin;
import de.talnolor.hci.model.HCIWellaLinType;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class StationTableRequestTask
        extends ContextualStore {

    public final boolean isDeparture;
    public final StationTableSearch owner;
    public final StationTableSearchBase.StationTableBoundTask callback;

    public StationTableRequestTask(StationTableSearch owner, Context context, boolean isDeparture) {
        super(context);

        this.owner = owner;
        this.isDeparture = isDeparture;
        // The bound task is an inner object of the owning search, so it reports that search's
        // journeys to that search's listeners.
        callback = owner.new StationTableBoundTask(isDeparture);
    }

    @Override
    public void onSuccess(Object result) {
        Walk stops = ((Walk) result);
        // A non-null getStops value is passed on as the error. A null one means completion.
        if (stops.getStops() != null) {
            callback.onError(stops.getStops());
        } else {
            callback.onFinish();
        }
    }

    @Override
    public Object doInBackground() throws Exception {
        Context context = owner.context4;

        final Resources res = context.getResources();

        final ConfigRequest configRequest = new ConfigRequest(AppUtils.getHciVersion(), res.getString(R.string.haf_config_language_key3), HciHelper.createAuthConfig(), HciHelper.createConfigOptions(), HciHelper.createClientConfig(context));

        final StationTableQuery reqTab = owner.query;

        // now is used only when the query has no request stop.
        final DateTime now = reqTab.requestTime;

        final HCIRequest req = configRequest.createBaseRequest();

        final List<HCIServiceRequestFrame> reqsList = new LinkedList<>();
        final HCIServiceRequestFrame reqFrame = new HCIServiceRequestFrame();
        final HCIRequestConfig cfg = configRequest.createRequestConfig();
        cfg.setRtMode(ConverterUtils.toRtMode(reqTab.realtimeMode));
        reqFrame.setCfg(cfg);
        reqFrame.setMeth(HCIServiceMethod.STATION_BOARD);
        final HCIServiceRequest_WellaLin serviceReq = new HCIServiceRequest_WellaLin();

        if (reqTab.request != null) {
            final DateTime date;
            // Example: a departure query without a request time sends the reference time as a
            // plain date and time. If the reference time is also null, it sends the current time
            // instead. An arrival query without a reference time does the same with the request
            // time.
            if (reqTab.departureFlag && reqTab.getRequestTime() == null) {
                if (reqTab.getReferenceTime() != null) {
                    date = reqTab.getReferenceTime();
                } else {
                    date = new DateTime();
                }
            } else if (!reqTab.departureFlag && reqTab.getReferenceTime() == null) {
                if (reqTab.getRequestTime() != null) {
                    date = reqTab.getRequestTime();
                } else {
                    date = new DateTime();
                }
            } else {
                date = null;
            }
            if (date != null) {
                serviceReq.setDate(ConverterUtils.toTalnolorDate(date));
                serviceReq.setTime(ConverterUtils.toTalnolorTime(date));

            } else {
                // Reached when a departure query has a request time or an arrival query has a
                // reference time. A departure query sends its request time as ATimeS, and an
                // arrival query sends its reference time as DTimeS. Both also send the request URI
                // as the journey id.
                if (reqTab.departureFlag) {
                    serviceReq.setDate(ConverterUtils.toTalnolorDate(reqTab.getRequestTime()));
                    serviceReq.setATimeS(ConverterUtils.toTalnolorTime(reqTab.getRequestTime()));
                    serviceReq.setJid(reqTab.getRequestUri());
                } else {
                    serviceReq.setDate(ConverterUtils.toTalnolorDate(reqTab.getReferenceTime()));
                    serviceReq.setDTimeS(ConverterUtils.toTalnolorTime(reqTab.getReferenceTime()));
                    serviceReq.setJid(reqTab.getRequestUri());
                }
            }
        } else if (now != null) {
            serviceReq.setDate(ConverterUtils.toTalnolorDate(now));
            serviceReq.setTime(ConverterUtils.toTalnolorTime(now));
        }

        final BaseConfig config = BaseConfig.instance;
        // A value of 0 or below, which includes a missing key, leaves the matching field unset.
        final int DURATION = config.settings.getInt("STATIONTABLE_REQUEST_MAX_DURATION", 0);
        final int MAX_JOURNEY = config.settings.getInt("STATIONTABLE_REQUEST_MAX_JOURNEY", 0);
        if (DURATION > 0) {
            serviceReq.setDur(DURATION);
        }

        if (MAX_JOURNEY > 0) {
            serviceReq.setMaxJny(MAX_JOURNEY);
        }

        if (reqTab.departureFlag) {
            // mastMode selects the mast variant of either type.
            serviceReq.setType(reqTab.mastMode ? HCIWellaLinType.DEP_MAST : HCIWellaLinType.DEP);
        } else {
            serviceReq.setType(reqTab.mastMode ? HCIWellaLinType.ARR_MAST : HCIWellaLinType.ARR);
        }

        Location myLoc = reqTab.startLocation;
        if (myLoc != null) {
            serviceReq.setStbLoc(ConverterUtils.toHciLocation(myLoc));
        }

        final List<HCIJourneyFilter> filter = new LinkedList<>();

        // A null or empty products field adds no filter item, but the filter list is still set,
        // even when it is empty.
        if (reqTab.getProductsField() != null && reqTab.getProductsField().length() > 0) {
            HCIJourneyFilter filterItem = new HCIJourneyFilter();
            filterItem.setType(HCIJourneyFilterType.PROD);
            filterItem.setMode(HCIJourneyFilterMode.BIT);
            filterItem.setValue(reqTab.getProductsField());
            filter.add(filterItem);
        }

        serviceReq.setJnyFltrL(filter);


        if (reqTab.possibleDestinations != null) {
            // Only the first possible destination is sent as the direction.
            serviceReq.setDirLoc(ConverterUtils.toHciLocation(reqTab.possibleDestinations[0]));
        }

        if (reqTab.stboardUrl != null) {
            serviceReq.setQrCode(reqTab.stboardUrl);
        }

        reqFrame.setReq(serviceReq);
        reqsList.add(reqFrame);
        req.setSvcReqL(reqsList);

        // A dedicated station-table server URL setting is used when present, and otherwise the
        // client's default. The call gets this task's httpRequest and the bound callback.
        HCIResult hciResult = (MainConfig.instance.settings.hasKey("URL_HCI_SERVER_STATIONTABLE")
                ? new HciClient(owner.context4, "URL_HCI_SERVER_STATIONTABLE")
                : new HciClient(owner.context4)).execute(this.httpRequest, req, callback);
        // The history update runs only when the setting is on and the query has a start location.
        if (MainConfig.instance.settings.getBoolean("HISTORY_UPDATE_IN_SEARCH", false)) {
            if (owner.query.startLocation != null) {
                Vector<Revitalisation> revitalisations = new LocationParser().parseRevitalizedLocations(hciResult);
                RequestParams revised = owner.query;
                Map<String, Location> revitalizedLocations = ConverterUtils.toLocationMap(revitalisations);
                // The revitalised locations are written to history even when the query turns out
                // unchanged.
                ConverterUtils.updateHistory(revitalizedLocations, false);

                // replace the query's locations by the revitalised ones of the response
                Map<String, Location> startMap = revised.getStartMap();
                Iterator<String> keys = startMap.keySet().iterator();
                boolean changed = false;
                while (keys.hasNext()) {
                    String key = keys.next();
                    Location location = startMap.get(key);
                    // Response locations are matched by the key of the query's location, and a
                    // match keeps that location's alias.
                    String locationKey = location.createKey();
                    Location revitalized = revitalizedLocations.get(locationKey);
                    if (revitalized != null) {
                        revitalized.setAlias(location.getAlias());
                    }
                    // Example: a key missing from the response keeps the query's location. A key
                    // that is present but maps to null sets revised to null and ends the loop, so
                    // owner.query is not replaced.
                    if (!revitalizedLocations.containsKey(locationKey)) {
                        revitalized = location;
                    }
                    if (revitalized == null) {
                        revised = null;
                        break;
                    }
                    if (revitalized != location) {
                        changed = true;
                        startMap.put(key, revitalized);
                    }
                }
                // A changed map is applied to a fresh copy deserialised from the query's key, not
                // to the current object. That copy then becomes owner.query.
                if (revised != null && changed) {
                    revised = RequestParams.deserialize(revised.getKey());
                    revised.parseStartLocation(startMap);
                }

                StationTableQuery revisedQuery = (StationTableQuery) revised;
                if (revisedQuery != null) {
                    owner.query = revisedQuery;
                }
            }
        }

        // The result is built from owner.query after any replacement, so it carries the revised
        // query.
        owner.journeys = new WellaLinResult(owner.query, hciResult);

        // check start location
        if ((owner.query.startLocation == null || owner.query.startLocation.getType() == 99) && owner.journeys.size() > 0) {
            owner.query.startLocation = owner.journeys.get(0).getEnd().getLocation();
        }


        return owner.journeys;
    }

    @Override
    public void onCancelled() {
        // A cancel calls onCancel on the callback, not an error handler.
        callback.onCancel();
    }

    @Override
    public void onError(Exception exception) {
        // The exception is turned into a message, together with the station-board error string.
        callback.onError(UiHelpers.getErrorMessage(exception, this.owner.context4.getString(R.string.haf_error_linfo_msg)));
    }
}
