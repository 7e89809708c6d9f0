/*
 * Refreshes the live information of an existing Stop in place and signals completion to a
 * StateListener. doInBackground first finds the route identity. It takes it straight from the
 * source, or, when JourneyRequestHelper can use the kernel service, it requests the journey again
 * and blocks on a latch until ResultLatchListener receives the answer. It then sends a
 * journey-details request and writes the parsed TripDetails onto the source. Errors collect in the
 * error field, partly through CallbackAdapter, and onPostExecute reports them.
 */
package app.talnolor.journey;

import android.content.Context;
import android.os.AsyncTask;

import app.talnolor.request.JourneyDetailsRequestBuilder;
import app.talnolor.hcihelper.HciHelper;
import app.http.HttpRequestTask;
import app.push.Result;
import app.push.RouteIdentity;
import app.push.Status;
import app.push.Stop;
import app.push.TripDetails;
import app.journey.binary.TrainSection;
import app.talnolor.convert.Journey;
import c.a.r.listener.StateListener;
import app.search.t2.ResponseListener;
import app.search.t2.ServiceResult;
import app.journey.request.JourneyRequestHelper;
import app.util.AppUtils;

import app.convert.ConverterUtils;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;

import java.util.concurrent.CountDownLatch;

public class JourneyRefreshTask extends AsyncTask<Void, Void, Boolean> {

    public final Context context;
    public final Stop source;
    public ServiceResult error;

    public final StateListener callback;

    public JourneyRefreshTask(Context context, Stop source, StateListener callback) {
        this.context = context;
        this.source = source;
        this.callback = callback;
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
                JourneyDetailsRequestBuilder helper = HciHelper.createDefaultConfig(context);

                HttpRequestTask httpClient = new HttpRequestTask(context);

                RouteIdentity identity = null;
                JourneyRequestHelper jrh = new JourneyRequestHelper(context, source, false);
                if (!jrh.canUseKernelService()) {
                    identity = source.getRouteIdentity();
                } else {
                    ResultLatchListener l = new ResultLatchListener();
                    jrh.requestJourney(false, l);

                    Stop outNewJourney = null;
                    try {
                        // Blocks the background thread until onResult counts the latch down, and
                        // returns at once if that has already happened. An interrupt leaves
                        // outNewJourney null.
                        l.latch.await();
                        outNewJourney = l.result;
                    } catch (InterruptedException e) {
                    }

                    if (outNewJourney != null) {
                        identity = outNewJourney.getRouteIdentity();
                    }
                }

                // With no identity, nothing is requested and success stays false without an error,
                // so onPostExecute reports UNKNOWN.
                if (identity != null) {
                    // If onError is called on this adapter, the error is stored, but success still
                    // depends only on whether live info was parsed.
                    CallbackAdapter listener = new CallbackAdapter();

                    HCIRequest request = helper.buildJourneyDetails(identity);
                    HCIResult result = new HciClient(context).execute(httpClient, request, listener);
                    TripDetails liveInfo = helper.journeyHelper.parseJourneyDetails(result);
                    if (liveInfo != null) {
                        // The two checks run independently. Any other Stop type gets nothing
                        // stored, yet success is still set to true.
                        if (source instanceof Journey) {
                            ((Journey) source).liveInfo = liveInfo;
                        }
                        if(source instanceof TrainSection) {
                            ((TrainSection) source).stopInfo = liveInfo;
                        }
                        success = true;
                    } else {
                        HCIServiceResultFrame frame = result.getSvcResL().get(0);
                        this.error = ConverterUtils.toServiceResult(result, frame.getErr());
                    }
                }
            }
            catch(Throwable e) {
                this.error = new ServiceResult(ServiceResult.Status.CGI_FAIL, null, e.getLocalizedMessage());
            }
        }
        return success;
    }

    @Override
    public void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        // Success is checked first, so an error recorded through CallbackAdapter is not reported
        // when live info was parsed.
        if(callback != null) {
            if(success) {
                callback.onClose();
            }
            else if(error != null) {
                callback.notifyLocation(error);
            }
            else {
                callback.notifyLocation(new ServiceResult(ServiceResult.Status.UNKNOWN, null));
            }
        }
    }

    public class CallbackAdapter implements ResponseListener {
        @Override
        public void onError(ServiceResult errorCode) {
            JourneyRefreshTask.this.error = errorCode;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onData(byte[] buf) {
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * The latch counts down once per onResult. Only a SUCCESS status keeps the value, and any
     * other status stores null.
     */
    public static class ResultLatchListener implements JourneyRequestHelper.ResultCallback {
        public CountDownLatch latch = new CountDownLatch(1);
        public Stop result;

        @Override
        public void onResult(Result<Stop> result) {
            this.result = result.status == app.push.Status.SUCCESS ? result.value : null;
            latch.countDown();
        }
    }
}
