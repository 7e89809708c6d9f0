/*
 * Fetches tariff information for one origin and destination and hands it to registered
 * TariffResultListeners. requestTariffs() queues a TariffLoadTask on the provider's TaskRunner.
 * onStart() cancels the task when buildResult(), which checks network connectivity, reports an
 * error. doInBackground() sends a single-frame TARIFF_SEARCH request and reads the tariff result
 * from the first result frame, and onSuccess() forwards that result or reports RESPONSE_EMPTY.
 * Listener callbacks go through a TariffForwarder that calls the listeners under the provider's
 * lock, and each task has its own forwarder.
 */
package app.tariff.talnolor;

import android.content.Context;
import android.content.res.Resources;

import app.format.UiHelpers;
import app.talnolor.convert.TariffResult;
import app.talnolor.hcihelper.HciHelper;
import app.talnolor.journey.HciClient;
import app.talnolor.parse.ReservedHolder;
import app.talnolor.request.EvvoBexRequests;
import app.push.DateTime;
import app.push.PushContent;
import app.search.t2.ContextualStore;
import app.search.t2.ListenerHub;
import app.search.t2.ServiceResult;
import app.search.t2.TaskRunner;
import app.util.AppUtils;

import de.talnolor.common.R;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_EvvoBex;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_EvvoBex;
import de.talnolor.hci.model.HCITariffResult;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.convert.ConverterUtils;

import java.util.LinkedList;
import java.util.List;

public final class TalnolorTariffProvider extends ListenerHub<TariffResultListener> {
    /**
     * Used for resources, the client, connectivity checks and as the base context of every task.
     */
    public final Context context;
    
    public TalnolorTariffProvider(Context context) {
        if(context == null) {
            Intrinsics.throwJavaNpe("context");
            throw null;
        }
        this.context = context;

        // Each provider gets its own TaskRunner in the inherited handler field.
        this.handler = new TaskRunner();
    }

    /**
     * Starts one tariff search on this provider's task runner; the result reaches the listeners.
     */
    public final void requestTariffs(TariffRequestParams params) {
        // Each call builds a new task with its own forwarder, so separate requests share no
        // per-task state.
        getExecutor().execute(new TariffLoadTask(params));
    }

    public final class TariffForwarder extends ListenerHub<TariffResultListener>.Broadcaster implements TariffResultListener {

        @Override
        public void onTariffData(PushContent tariffData) {

            // onSuccess already routes null to onError, so this check guards only other callers.
            if(tariffData == null) {
                Intrinsics.throwJavaNpe("tariffData");
                throw null;
            }

            // Locks the provider, so the listener list is read under the same monitor as other
            // code synchronized on the provider.
            synchronized(TalnolorTariffProvider.this) {
                List<TariffResultListener> listeners = TalnolorTariffProvider.this.listeners;
                for(TariffResultListener listener : listeners) {
                    listener.onTariffData(tariffData);
                }
            }

        }
    }

    public final class TariffLoadTask extends ContextualStore {
        public final TariffForwarder responseHolder;
        public final TariffRequestParams params;

        public TariffLoadTask(TariffRequestParams paramsTalnolor) {
            super(TalnolorTariffProvider.this.context);
            if(paramsTalnolor == null) {
                Intrinsics.throwJavaNpe("paramsTalnolor");
                throw null;
            }
            this.params = paramsTalnolor;
            this.responseHolder = new TariffForwarder();
        }

        @Override
        public void onSuccess(Object data) {
            // A null result, which comes from any missing level of the response, becomes
            // RESPONSE_EMPTY; onFinish follows both outcomes.
            PushContent result = (PushContent) data;
            if(result != null) {
                responseHolder.onTariffData(result);
            } else {
                responseHolder.onError(new ServiceResult(ServiceResult.Status.RESPONSE_EMPTY, null));
            }
            responseHolder.onFinish();
        }
        @Override
        public Object doInBackground() throws Exception {

            Context context = TalnolorTariffProvider.this.context;

            Resources resources = context.getResources();
            // The request builder needs the HCI version, the language string from resources, and
            // the auth, option and client configurations, all gathered again on each run.
            EvvoBexRequests tariffRequests = new EvvoBexRequests(
                    AppUtils.getHciVersion(),
                    resources.getString(R.string.haf_config_language_key3),
                    HciHelper.createAuthConfig(),
                    HciHelper.createConfigOptions(),
                    HciHelper.createClientConfig(context)
            );
            HciClient client = new HciClient(context);
            TariffRequestParams params = this.params;
            TariffResult tariffResult = null;
            // params is final and set to a non-null value in the constructor, so this check does
            // not fire.
            if(params == null) {
                Intrinsics.throwJavaNpe("param");
                throw null;
            }

            // A single frame carries the tariff search: departure and arrival converted to HCI
            // locations, a travel time only when a date is given, and the caller's tariff context.
            LinkedList<HCIServiceRequestFrame> list = new LinkedList<>();
            HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
            frame.setMeth(HCIServiceMethod.TARIFF_SEARCH);
            HCIServiceRequest_EvvoBex search = new HCIServiceRequest_EvvoBex();
            search.setDep(ConverterUtils.toHciLocation(params.origin));
            search.setArr(ConverterUtils.toHciLocation(params.destination));
            DateTime date = params.date;
            search.setTravel(date != null ? ConverterUtils.toHciTravel(date) : null);
            search.setTrfCtx(params.tariffContext);
            frame.setReq(search);
            list.add(frame);

            HCIRequest request = tariffRequests.createBaseRequest();
            request.setSvcReqL(list);
            Intrinsics.checkExpressionValueIsNotNull(request, "createRequest(list)");
            Intrinsics.checkExpressionValueIsNotNull(tariffRequests, "handler");
            ReservedHolder parser = (ReservedHolder) tariffRequests.parserRef$delegate.getValue();
            // Sent with the task's inherited httpRequest; the third argument is null.
            HCIResult result = client.execute(this.httpRequest, request, null);
            if(parser == null) {
                throw null;
            }

            // Walks result, svcResL, the first frame, res and trfRes in turn, and any null step
            // leaves tariffResult null. For example, an empty svcResL makes firstOrNull return
            // null, which becomes RESPONSE_EMPTY in onSuccess.
            if(result != null) {
                List<HCIServiceResultFrame> svcResL = result.getSvcResL();
                if(svcResL != null) {
                    HCIServiceResultFrame firstFrame = CollectionsKt.firstOrNull(svcResL);
                    if(firstFrame != null) {
                        HCIServiceResult res = firstFrame.getRes();
                        if(res != null) {
                            // The result is cast to the EvvoBex result type, which matches the
                            // request type sent.
                            HCITariffResult trfRes = ((HCIServiceResult_EvvoBex) res).getTrfRes();
                            if(trfRes != null) {
                                Intrinsics.checkExpressionValueIsNotNull(trfRes, "trfResult");
                                String trfCtxRecon = trfRes.getTrfCtxRecon();
                                // trfCtxRecon from the response goes in as the third argument, and
                                // the second and fourth are null.
                                tariffResult = new TariffResult(trfRes, null, trfCtxRecon, null);
                            }
                        }
                    }
                }
            }
            return tariffResult;

        }

        @Override
        public void onCancelled() {
            responseHolder.onCancel();
        }

        @Override
        public void onStart() {
            // When the status reports an error, the task is cancelled and the listeners get a
            // newly built result as the error.
            ServiceResult result = TalnolorTariffProvider.this.buildResult();
            if(result.hasError()) {
                cancel();
                responseHolder.onError(TalnolorTariffProvider.this.buildResult());
            }
        }

        @Override
        public void onError(Exception e) {

            if (e == null) {
                Intrinsics.throwJavaNpe("e");
                throw null;
            }

            ListenerHub<TariffResultListener>.Broadcaster responseHolder = this.responseHolder;
            Context context = TalnolorTariffProvider.this.context;
            // Default text from resources, which getErrorMessageOrDefault receives together with
            // the exception.
            String string = context.getString(R.string.haf_error_linfo_msg);
            Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.string.haf_error_linfo_msg)");
            responseHolder.onError(UiHelpers.getErrorMessageOrDefault(e, string, null, 2));

        }
    }

    /**
     * Connectivity alone decides the status: NONE when connected and DEVICE_OFFLINE otherwise.
     */
    @Override
    public ServiceResult buildResult() {
        ServiceResult.Status status;
        if(AppUtils.isNetworkConnected(this.context)) {
            status = ServiceResult.Status.NONE;
        } else {
            status = ServiceResult.Status.DEVICE_OFFLINE;
        }
        return new ServiceResult(status, null);
    }
}
