/*
 * Matches a journey by name against an online service. start turns JourneyRequestParams into a
 * journey-match request with optional time, date, station and filters, then runs a SearchTask on
 * the executor. The task checks the network in onStart and executes the request in the background.
 * Parsed journeys, an empty answer or an exception are then reported through a ForwardingListener.
 */
package app.journey.request;

import android.content.Context;
import android.text.TextUtils;

import app.base.ServerException;
import app.convert.ConverterUtils;
import app.format.UiHelpers;
import app.talnolor.hcihelper.HciHelper;
import app.talnolor.journey.HciClient;
import app.talnolor.request.GeoPosRequestBuilder;
import app.push.DateTime;
import app.search.t2.ContextualStore;
import app.search.t2.ServiceResult;
import app.util.AppUtils;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_JourneyMatch;

import java.util.List;

public class OnlineJourneyRequestService extends JourneyRequestService {

    public final Context context;
    public final JourneyRequestParams params;
    public final GeoPosRequestBuilder requestService;

    public OnlineJourneyRequestService(Context context, JourneyRequestParams params) {
        this.context = context;
        this.params = params;
        this.requestService = HciHelper.createStationConfig(context);
    }

    @Override
    public ServiceResult buildResult() {
        ServiceResult result;
        // Only network connectivity is checked: DEVICE_OFFLINE without a connection, NONE
        // otherwise.
        if (!AppUtils.isNetworkConnected(context)) {
            result = new ServiceResult(ServiceResult.Status.DEVICE_OFFLINE, null);
        } else {
            result = new ServiceResult(ServiceResult.Status.NONE, null);
        }

        return result;
    }

    @Override
    public void start() {
        // The request name comes from inputText or, when that is null, from the base parameters; a
        // null name stops the start with an exception before anything is sent.
        if (params.getRequestName() == null) {
            throw new IllegalArgumentException("parameter may not be null");
        }

        HCIServiceRequest_JourneyMatch match = new HCIServiceRequest_JourneyMatch();
        match.setInput(params.getRequestName());

        DateTime dateTime = params.requestTime;
        if (dateTime != null) {
            // Each unset flag leaves its part out, so a search can fix the date but not the time;
            // with no requestTime both are left out.
            if (!params.timeUnset) {
                match.setTime(ConverterUtils.formatTime(dateTime));
            }
            if (!params.dateUnset) {
                match.setDate(ConverterUtils.formatDate(params.requestTime));
            }
        }

        Location start = params.startLocation;
        // The station number is sent only when the start location has a non-empty name; the name
        // itself is not sent.
        if (start != null && !TextUtils.isEmpty(start.getName())) {
            match.setExtId("" + params.startLocation.getStationNumber());
        }

        if (params.uicFilterValue != null) {
            HCIJourneyFilter filter = new HCIJourneyFilter();
            // A UIC filter value restricts matches in INC mode.
            filter.setMode(HCIJourneyFilterMode.INC);
            filter.setType(HCIJourneyFilterType.UIC);
            filter.setValue(params.uicFilterValue);
            match.getJnyFltrL().add(filter);
        }

        if (params.getProductsField() != null && params.getProductsField().length() > 0) {
            HCIJourneyFilter filter = new HCIJourneyFilter();
            filter.setType(HCIJourneyFilterType.PROD);
            // The products field is added as a BIT filter, and only when it is non-empty.
            filter.setMode(HCIJourneyFilterMode.BIT);
            filter.setValue(params.getProductsField());
            match.getJnyFltrL().add(filter);
        }

        // The request is built here on the calling thread; only its execution is queued.
        HCIRequest serviceRequest = requestService.buildServiceRequest(match, HCIServiceMethod.JOURNEY_MATCH);
        getExecutor().execute(new SearchTask(serviceRequest));
    }

    public class SearchTask extends ContextualStore {

        public HCIRequest request;
        public JourneyListener listener = new ForwardingListener();

        public SearchTask(HCIRequest request) {
            super(OnlineJourneyRequestService.this.context);
            this.request = request;
        }

        @Override
        public Object doInBackground() throws ServerException {

            HciClient service = new HciClient(OnlineJourneyRequestService.this.context);
            HCIResult result = service.execute(httpRequest, request, listener);
            if (result != null) {
                // A null service result gives a null list, which onSuccess reports like an empty
                // one.
                return requestService.geoHelper.parseJourneys(result);
            }
            return null;
        }

        @Override
        public void onStart() {
            ServiceResult result = OnlineJourneyRequestService.this.buildResult();
            // The network check runs before the background work; on error the task is cancelled
            // and the listener receives the status directly.
            if (result.hasError()) {
                cancel();

                listener.onError(result);
            }
        }

        @Override
        public void onSuccess(Object result) {
            List journeys = (List) result;
            // A null or empty list becomes a TRAINSEARCH_EMPTY_RESULT error instead of found
            // journeys.
            if (journeys != null && journeys.size() > 0) {
                listener.onJourneysFound(journeys);
            } else {
                listener.onError(new ServiceResult(ServiceResult.Status.TRAINSEARCH_EMPTY_RESULT, null));
            }

            // onFinish follows in both branches, after the journeys or after the error.
            listener.onFinish();
        }

        @Override
        public void onError(Exception exception) {
            // The exception is turned into a ServiceResult, with a string resource passed along as
            // its message text.
            listener.onError(UiHelpers.buildErrorResult(exception, OnlineJourneyRequestService.this.context.getString(R.string.haf_error_linfo_msg)));
        }

        @Override
        public void onCancelled() {
            // Cancellation is signalled through onCancel; the listener of the helper turns that
            // into a cancelled error.
            listener.onCancel();
        }
    }
}
