/*
 * Looks up the journey matching a given Stop and hands the outcome to a ResultCallback. When
 * canUseKernelService is false, requestJourney delivers the stop itself on the main thread.
 * Otherwise it runs startRequest, which turns the stop's name, position and time into
 * JourneyRequestParams and starts an online or offline JourneyRequestService with a
 * JourneyResultListener. That listener keeps its outcome in the shared result field, retries once
 * with a shorter name when nothing matches, may load the found journey's details, and passes
 * result to the callback through deliverResult.
 */
package app.journey.request;

import android.content.Context;

import app.format.UiHelpers;
import app.http.DefaultTaskFactory;
import app.push.DateTime;
import app.push.Result;
import app.push.RouteIdentity;
import app.push.Stop;
import app.push.StopInfo;
import app.push.TripDetails;
import c.a.r.listener.StateListener;
import app.search.t2.ServiceResult;
import app.util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import app.push.Segment;

public final class JourneyRequestHelper {

    public final Context context;
    public final Stop journey;
    public final boolean offline;
    /**
     * Written by the result listener and read on delivery; it stays null until an answer or error
     * arrives, and deliverResult does nothing while it is null.
     */
    public Result<Stop> result;

    public JourneyRequestHelper(Context context, Stop stop, boolean offline) {
        // A null argument is rejected through the Kotlin intrinsic, which throws for a null value;
        // the same check guards the other non-null parameters below.
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(null, "context");
            throw null;
        }

        if (stop == null) {
            Intrinsics.checkParameterIsNotNull(null, "journey");
            throw null;
        }

        this.context = context;
        this.journey = stop;
        this.offline = offline;
    }

    public final boolean canUseKernelService() {
        RouteIdentity route = journey.getRouteIdentity();
        RouteIdentity.Source source = route != null ? route.getSource() : null;

        // True unless the route already comes from the source matching the mode: offline needs a
        // source other than KERNEL, online one other than HCI. A stop without route identity has a
        // null source and always qualifies.
        return (offline && source != RouteIdentity.Source.KERNEL) || (!offline && source != RouteIdentity.Source.HCI);
    }

    public final void requestJourney(final boolean allowRetry, final ResultCallback callback) {
        if (callback == null) {
            Intrinsics.checkParameterIsNotNull(null, "callback");
            throw null;
        }

        if (canUseKernelService()) {
            startRequest(journey.getName(), new JourneyResultListener(allowRetry, callback));
        } else {
            // When no request is needed, the stop itself is the successful result, posted to the
            // main thread.
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    ResultCallback resultCallback = callback;
                    Result<Stop> success = Result.success(journey);
                    Intrinsics.checkExpressionValueIsNotNull(success, "Resource.success(journey)");
                    resultCallback.onResult(success);
                }
            });
        }
    }

    public final void startRequest(String name, JourneyListener callback) {
        // An empty or null name starts nothing and no listener is called, so the callback of
        // requestJourney gets no result in that case.
        if (name == null || name.length() == 0) {
            return;
        }

        JourneyRequestParams params = new JourneyRequestParams();
        params.inputText = name;

        StopInfo location = null;
        DateTime date = null;
        RouteIdentity identity = journey.getRouteIdentity();

        if (identity != null) {
            location = identity.getPosition();
        }

        identity = journey.getRouteIdentity();

        if (identity != null) {
            date = identity.getTypeKey();
        }

        // If either position or date is missing, both are taken from the platform's first stop and
        // start time when the stop has a platform, so the pair never mixes two sources.
        if (location == null || date == null) {
            TripDetails route = journey.getPlatform();

            if (route != null) {
                location = route.getStop(0);
                date = route.getStartTime();
            }
        }

        if (location == null || date == null) {
            params.timeUnset = true;
            params.dateUnset = true;
        } else {
            params.startLocation = location.getLocation();
            // A negative planned departure time falls back to the planned arrival time; if that is negative too, the
            // time is marked unset.
            int timeOffset = location.getPlannedDepartureTime() >= 0 ? location.getPlannedDepartureTime() : location.getPlannedArrivalTime();
            // Example: planned departure 480 and arrival 470 give 480; departure -1 and arrival
            // 470 give 470. If both are -1 the result is -1, which marks the time unset while the
            // date stays set.
            params.setDateTime(new DateTime(date.getDayCount(), timeOffset), false);

            params.timeUnset = timeOffset < 0;
            params.dateUnset = false;
        }

        JourneyRequestService service;

        // The offline flag picks the service, matching the source check in canUseKernelService.
        if (offline) {
            service = new OfflineJourneyRequestService(this.context, params);
            Intrinsics.checkExpressionValueIsNotNull(service, "JourneyRequestServiceFac\u2026flineService(context, rp)");
        } else {
            service = new OnlineJourneyRequestService(this.context, params);
            Intrinsics.checkExpressionValueIsNotNull(service, "JourneyRequestServiceFac\u2026nlineService(context, rp)");
        }

        service.addListener(callback);
        service.start();
    }

    public interface ResultCallback {

        void onResult(Result<Stop> result);
    }

    public final class JourneyResultListener implements JourneyListener, StateListener {
        public final boolean allowRetry;
        public final ResultCallback callback;
        /**
         * Set by the first empty answer, so a second empty answer ends in an error instead of
         * another request.
         */
        public boolean retried;

        public JourneyResultListener(boolean allowRetry, ResultCallback callback) {
            if (callback == null) {
                Intrinsics.checkParameterIsNotNull(null, "callback");
                throw null;
            }

            this.allowRetry = allowRetry;
            this.callback = callback;
        }

        @Override
        public void onData(byte[] data) {
        }

        @Override
        public void onCancel() {
            // A cancel reaches the callback as an error with CANCELLED status.
            onError(new ServiceResult(ServiceResult.Status.CANCELLED, null));
        }

        @Override
        public void onError(ServiceResult code) {
            if (code == null) {
                Intrinsics.checkParameterIsNotNull(null, "code");
                throw null;
            }

            // An error replaces any earlier result and is delivered at once.
            result = Result.error(UiHelpers.getErrorText(context, code), null);
            deliverResult();
        }

        @Override
        public void onJourneysFound(List<Segment> journeys) {
            if (journeys == null) {
                Intrinsics.checkParameterIsNotNull(null, "journeys");
                throw null;
            }

            // A single match is stored but not delivered yet, because onFinish decides whether to
            // load details first. Two or more matches count as a failed match, the same as an
            // empty answer after the retry.
            if (journeys.size() == 1) {
                result = Result.success(journeys.get(0));
            } else if (journeys.isEmpty() && !retried) {
                // The retry name is the stop's long name or, when that is empty, the digits at the
                // end of its short name.
                retried = true;
                JourneyRequestHelper helper = JourneyRequestHelper.this;
                Stop journey = helper.journey;
                String s = journey.getLongName();

                if (s == null || s.length() == 0) {
                    String firstNumber = "";
                    String name = journey.getName();

                    if (name != null) {
                        int length = name.length();

                        while (length > 0 && Character.isDigit(name.charAt(length - 1))) {
                            length--;
                        }

                        // Names that are all digits or end without digits give an empty string,
                        // which fails the match.
                        if (length > 0 && length < name.length()) {
                            firstNumber = name.substring(length);
                            Intrinsics.checkExpressionValueIsNotNull(firstNumber, "(this as java.lang.String).substring(startIndex)");
                        }
                    }
                    s = firstNumber;
                }

                if (s.length() == 0) {
                    onError(new ServiceResult(ServiceResult.Status.ONLINE_MATCH_FAILED, null));
                } else {
                    // The retry reuses this listener, so retried stays set and the same callback
                    // receives the outcome.
                    helper.startRequest(s, this);
                }
            } else {
                onError(new ServiceResult(ServiceResult.Status.ONLINE_MATCH_FAILED, null));
            }
        }

        @Override
        public void onFinish() {
            Result<Stop> current = result;

            // When a journey was found, allowRetry is set and the journey is not an arrival, its
            // details are loaded with this listener as state listener before delivery. Otherwise
            // the stored result, which may be an error or still null, is delivered now.
            if (current != null && current.value != null && allowRetry && !current.value.isArrival()) {
                current.value.loadDetails(DefaultTaskFactory.getInstance(context), this);
            } else {
                deliverResult();
            }
        }

        @Override
        public void onClose() {
            // Delivers whatever result is stored when the detail load closes.
            deliverResult();
        }

        @Override
        public void notifyLocation(ServiceResult code) {
            // A location error code goes through onError and so replaces the stored result.
            if (code != null) {
                onError(code);
            } else {
                Intrinsics.checkParameterIsNotNull(null, "code");
                throw null;
            }
        }

        public final void deliverResult() {
            Result<Stop> current = result;

            if (current != null) {
                callback.onResult(current);
            }
        }
    }
}
