/*
 * Fetches the details of one journey in the background and delivers either a Journey or a
 * ServiceResult to a ResultListener. onPreExecute records DEVICE_OFFLINE when there is no network,
 * and this makes doInBackground skip the request. Otherwise doInBackground builds and executes an
 * HCI journey-details request and leaves the outcome in result or in error for onPostExecute.
 */
package app.talnolor.journey;

import android.content.Context;
import android.os.AsyncTask;

import app.talnolor.request.JourneyDetailsRequestBuilder;
import app.talnolor.hcihelper.HciHelper;
import app.http.HttpRequestTask;
import app.push.RouteIdentity;
import app.push.Stop;
import app.push.TripDetails;
import app.talnolor.convert.Journey;
import c.a.r.listener.ResultListener;
import app.search.t2.ServiceResult;
import app.util.AppUtils;

import app.convert.ConverterUtils;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails;

public class JourneyDetailsTask extends AsyncTask<Void, Void, Boolean> {
    public Context context;

    public RouteIdentity request;
    public Stop result;
    public ResultListener listener;
    public ServiceResult error;

    public JourneyDetailsTask(Context context, RouteIdentity request, ResultListener listener) {
        this.context = context;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        if (!AppUtils.isNetworkConnected(context)) {
            this.error = new ServiceResult(ServiceResult.Status.DEVICE_OFFLINE, null);
        }

        super.onPreExecute();
    }

    @Override
    public Boolean doInBackground(Void... params) {

        boolean success = false;
        if (error == null) {
            try {
                JourneyDetailsRequestBuilder journeyDetailsRequesthelper = HciHelper.createDefaultConfig(context);
                HCIRequest hciRequest = journeyDetailsRequesthelper.buildJourneyDetails(request);
                HciClient client = new HciClient(context);
                HCIResult res = client.execute(new HttpRequestTask(context), hciRequest, null);

                // A non-null parse result is taken to mean that the first service result frame
                // holds journey details. The Journey is built from that frame's journey and common
                // data, and the parsed live info is attached to it.
                TripDetails liveInfo = journeyDetailsRequesthelper.journeyHelper.parseJourneyDetails(res);
                if (liveInfo != null) {
                    HCIServiceResult_JourneyDetails detail = (HCIServiceResult_JourneyDetails) res.getSvcResL().get(0).getRes();
                    HCICommon common = detail.getCommon();
                    HCIJourney journey = detail.getJourney();

                    result = new Journey(journey, common);
                    ((Journey) result).liveInfo = liveInfo;

                    success = true;
                }
                else {
                    // When parsing fails, the error code of the first frame becomes the
                    // ServiceResult that onPostExecute reports.
                    HCIServiceResultFrame frame = res.getSvcResL().get(0);
                    this.error = ConverterUtils.toServiceResult(res, frame.getErr());
                }
            }
            catch (Throwable th) {
                // Any Throwable, such as a failed cast of the first frame, becomes CGI_FAIL
                // carrying the exception's message.
                this.error = new ServiceResult(ServiceResult.Status.CGI_FAIL, null, th.getLocalizedMessage());
            }
        }
        return success;
    }

    @Override
    public void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        // On success the Journey goes out through notifyRequest. A failure with no recorded error
        // is reported as UNKNOWN.
        if (listener != null) {
            if (success) {
                listener.notifyRequest(result);
            } else if (error != null) {
                listener.notifyLocation(error);
            } else {
                listener.notifyLocation(new ServiceResult(ServiceResult.Status.UNKNOWN, null));
            }
        }
    }
}
