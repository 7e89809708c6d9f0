/*
 * Loads the GIS route for one section of a connection and writes polyline, segments, attributes,
 * traffic messages and altitudes into the section's result handler. onPreExecute validates the
 * input and takes the route key from a PriceText section, recording any problem in error; when it
 * does, doInBackground does nothing and onPostExecute reports that status to the callback.
 * Otherwise the route request runs through HciClient, and success is reported through
 * callback.onClose.
 */
package app.talnolor.journey;

import android.content.Context;
import android.os.AsyncTask;

import app.talnolor.hcihelper.HciHelper;
import app.http.HttpRequestTask;
import app.base.ServerException;
import app.push.Connection;
import app.push.SectionHost;
import app.push.SegmentList;
import app.push.Transfer;
import c.a.r.listener.StateListener;
import app.talnolor.convert.ConnectionSection;
import app.talnolor.convert.TalnolorConnection;
import app.talnolor.convert.PriceText;
import app.search.t2.ServiceResult;
import app.talnolor.request.GisRouteRequestBuilder;
import app.util.AppUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.hci.model.HCIGisRoute;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;

public class HciRequestTask extends AsyncTask<Void, Void, Boolean> {

    public Context context;
    public TalnolorConnection requestProvider;
    public int requestIndex;
    public StateListener callback;
    public SectionHost resultHandler;

    /**
     * Set during validation or by a failed background run; when non-null, doInBackground skips the
     * request and onPostExecute reports it.
     */
    public ServiceResult.Status error = null;
    /**
     * Route key taken from the section's GIS context in onPreExecute.
     */
    public String requestKey = null;

    public HciRequestTask(Context context, Connection requestProvider,
                          int requestIndex, SectionHost resultHandler,
                          StateListener callback) {
        this.context = context;
        // Only TalnolorConnection providers are accepted; any other Connection fails the cast
        // here.
        this.requestProvider = (TalnolorConnection) requestProvider;
        this.requestIndex = requestIndex;
        this.callback = callback;
        this.resultHandler = resultHandler;
    }

    @Override
    public Boolean doInBackground(Void... params) {

        if (error != null) {
            return false;
        }

        boolean success = false;

        try {

            GisRouteRequestBuilder requestBuilder = HciHelper.createPlainConfig(context);

            HCIRequest request = requestBuilder.buildGisRoute(requestKey);
            HciClient client = new HciClient(context);

            HCIResult serviceResult = client.execute(new HttpRequestTask(context), request, null);
            // Every handler receives the route polyline; the further data below goes only to
            // handlers of the matching types.
            resultHandler.setPath(requestBuilder.routeParser.extractRoutePolyline(serviceResult));

            if (resultHandler instanceof SegmentList) {
                ((SegmentList) resultHandler).setSegments(requestBuilder.routeParser.extractRouteSegments(serviceResult));
            }

            if (resultHandler instanceof ConnectionSection) {
                ((ConnectionSection) resultHandler).setAttributes(requestBuilder.routeParser.buildRouteAttributes(requestBuilder.routeParser.extractGisRoute(serviceResult)));
                ((ConnectionSection) resultHandler).messages.addAll(requestBuilder.routeParser.extractTrafficMessages(serviceResult));
                // altitude values default to -1 when the route does not provide them
                HCIGisRoute route = requestBuilder.routeParser.extractGisRoute(serviceResult);
                int minAlt = route != null && route.getMinAlt() != null ? route.getMinAlt().intValue() : -1;
                route = requestBuilder.routeParser.extractGisRoute(serviceResult);
                int maxAlt = route != null && route.getMaxAlt() != null ? route.getMaxAlt().intValue() : -1;
                route = requestBuilder.routeParser.extractGisRoute(serviceResult);
                int posAlt = route != null && route.getPosAlt() != null ? route.getPosAlt().intValue() : -1;
                route = requestBuilder.routeParser.extractGisRoute(serviceResult);
                int negAlt = route != null && route.getNegAlt() != null ? route.getNegAlt().intValue() : -1;
                ((ConnectionSection) resultHandler).setAltitudes(minAlt, maxAlt, posAlt, negAlt);
            }

            success = true;
        } catch (ServerException ex) {
            error = ServiceResult.Status.CANCELLED;
        } catch (Throwable t) {
            error = ServiceResult.Status.CGI_FAIL;
        }

        return success;

    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (callback != null) {
            if (result) {
                callback.onClose();
            } else if (error != null) {
                callback.notifyLocation(new ServiceResult(error, null));
            } else {
                callback.notifyLocation(new ServiceResult(ServiceResult.Status.CGI_FAIL, null));
            }
        }
    }

    @Override
    public void onPreExecute() {

        // Without real-graph support only Transfer handlers are allowed. The checks run in order
        // and each later failure overwrites the status, so the last failing check decides what the
        // callback sees; an offline device with a valid key, for example, reports DEVICE_OFFLINE.
        if (!MainConfig.instance.isRealGraphEnabled() && !(resultHandler instanceof Transfer)) {
            error = ServiceResult.Status.REQUEST_UNSUPPORTED;
        }

        app.push.ConnectionSection s = requestProvider.getSection(this.requestIndex);
        boolean priceSection = s instanceof PriceText;
        if (!priceSection) {
            error = ServiceResult.Status.REQUEST_INVALID;
        }

        if (!AppUtils.isNetworkConnected(context)) {
            error = ServiceResult.Status.DEVICE_OFFLINE;
        }

        // Only a PriceText section supplies the route key, taken from its GIS context.
        if (priceSection) {
            requestKey = ((PriceText) s).getGisContext();
        }

        // This runs for every section type, so a non-PriceText section, whose key stays null
        // unless set beforehand, ends as REQUEST_INCOMPLETE rather than REQUEST_INVALID.
        if (requestKey == null || requestKey.length() == 0) {
            error = ServiceResult.Status.REQUEST_INCOMPLETE;
        }

        super.onPreExecute();
    }
}
