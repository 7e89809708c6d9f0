package app.talnolor.request;

import app.talnolor.parse.ReconstructionParser;
import app.hci.tariff.TariffRequestSource;
import app.push.RouteKey;
import app.connection.request.JourneyRequest;
import app.util.Flags;
import app.util.PlaceInfo;
import app.util.TextInfo;

import app.convert.ConverterUtils;

import de.talnolor.hci.model.HCIRealtimeMode;
import de.talnolor.hci.model.HCIReconstruction;
import de.talnolor.hci.model.HCIReconstructionBehaviour;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIRequestConfig;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_Reconstruction;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Builds the request that reconstructs a connection from an earlier trip search.
 */
public class ReconstructionRequest extends BaseRequestBuilder {

    public ReconstructionParser cache = new ReconstructionParser();

    /**
     * Creates a new builder
     */
    public ReconstructionRequest(String productLine, String requestUrl, TextInfo languageFilter,
                                    Flags flagRequester, PlaceInfo placeInfo, TariffRequestSource tariffRequestSource) {
        super(productLine, requestUrl, languageFilter, flagRequester, placeInfo, tariffRequestSource);
    }

    /**
     * Always returns a single entry holding the context. The date is sent only for a complete
     * trip, and AR behaviour is set only when partial refresh is allowed.
     */
    public static List<HCIReconstruction> reconstructionOutList(JourneyRequest aRequest,
                                                                   boolean aCompleteTrip) {
        HCIReconstruction hciReconstruction = new HCIReconstruction();
        hciReconstruction.setCtx(aRequest.vnParameter);

        if (aCompleteTrip)
            hciReconstruction.setDate(ConverterUtils.toHciDate(aRequest.requestTime));

        if (aRequest.allowPartialRefresh) {
            hciReconstruction.setRBhv(HCIReconstructionBehaviour.AR);
        }

        return Collections.singletonList(hciReconstruction);
    }

    /**
     * Creates a new reconstruction request for details about a connection which has been returned by a former trip search
     *
     * @param aOutRequest   connection from last request
     * @param aCompleteTrip true, if the trip date shall be sent along
     * @return A request object that can be sent to the server
     */
    public HCIRequest reconstructionRequest(JourneyRequest aOutRequest, boolean aCompleteTrip, RouteKey route) {
        // Either a context or a label must be present. A non-empty label takes precedence over the
        // context.
        if (aOutRequest == null || aOutRequest.vnParameter == null && aOutRequest.label == null)
            throw new IllegalArgumentException("parameter may not be null");

        final HCIRequest result = createBaseRequest();

        LinkedList<HCIServiceRequestFrame> frames = new LinkedList<>();
        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();

        HCIRequestConfig config = createRequestConfig();
        HCIRealtimeMode rtMode = ConverterUtils.toRealtimeMode(aOutRequest.realtimeMode);
        config.setRtMode(rtMode);
        frame.setCfg(config);
        frame.setMeth(HCIServiceMethod.RECONSTRUCTION);

        HCIServiceRequest_Reconstruction req = new HCIServiceRequest_Reconstruction();

        // The tariff request is attached only when tariff output is configured, which matches the
        // setGetTariff flag below. Flags are mapped under different names (as for the GIS route):
        // showLines controls the pass list, showTimes the polyline, showPlatforms the tariff and
        // showStops eco data.
        if (configuration.showPlatforms) {
            req.setTrfReq(getTariffRequest());
        }

        req.setGetPasslist(configuration.showLines);
        req.setGetPolyline(configuration.showTimes);
        req.setGetTariff(configuration.showPlatforms);
        req.setGetEco(configuration.showStops);

        if (aOutRequest.label != null && !aOutRequest.label.isEmpty()) {
            req.setStorageId(aOutRequest.label);
        } else {
            req.setOutReconL(reconstructionOutList(aOutRequest, aCompleteTrip));
        }

        frame.setReq(req);
        frames.add(frame);
        result.setSvcReqL(frames);

        // The graph indices are copied from the route as x, y and id. Without a route they stay
        // unset.
        if (route != null) {
            result.setGraphIdx(route.x);
            result.setSubGraphIdx(route.y);
            result.setViewIdx(route.id);
        }

        return result;
    }
}
