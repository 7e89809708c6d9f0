package app.talnolor.request;

import app.talnolor.parse.ShareTripParser;
import app.hci.tariff.TariffRequestSource;
import app.push.ReminderType;
import app.util.Flags;
import app.util.PlaceInfo;
import app.util.TextInfo;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_ShareTrip;
import de.talnolor.hci.model.HCIShareMode;

import java.util.LinkedList;

/**
 * Builds the request that turns a reconstruction context into shareable trip text.
 */
public class ShareTripRequest extends BaseRequestBuilder {

    public final ShareTripParser cache = new ShareTripParser();

    /**
     * Creates a new builder
     */
    public ShareTripRequest(String productLine, String requestUrl, TextInfo languageFilter,
            Flags flagRequester, PlaceInfo placeInfo, TariffRequestSource tariffRequestSource) {
        super(productLine, requestUrl, languageFilter, flagRequester, placeInfo, tariffRequestSource);
    }

    /**
     * Creates a new request for sharing a trip.
     * @param context the reconstruction context which belongs to the trip
     * @param type the value of ReminderType which selects the share mode
     * @return A request object that can be sent to the server
     */
    public HCIRequest shareTripRequest(String context, ReminderType type) {
        LinkedList<HCIServiceRequestFrame> frames = new LinkedList<>();

        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(createRequestConfig());
        frame.setMeth(HCIServiceMethod.SHARE_TRIP);

        HCIServiceRequest_ShareTrip shareTripRequest = new HCIServiceRequest_ShareTrip();
        shareTripRequest.setCtxRecon(context);

        HCIShareMode mode;
        // The mode is chosen by the ordinal of ReminderType, so reordering that enum changes it.
        // Ordinal 0 maps to SMS text, ordinal 2 to calendar text, and any other value to plain
        // text. A null type throws a NullPointerException.
        switch (type.ordinal()) {
            case 0:
                mode = HCIShareMode.TEXT_SMS;
                break;

            case 2:
                mode = HCIShareMode.TEXT_CAL;
                break;

            default:
                mode = HCIShareMode.TEXT;
                break;
        }
        shareTripRequest.setMode(mode);

        frame.setReq(shareTripRequest);
        frames.add(frame);

        HCIRequest request = createBaseRequest();
        request.setSvcReqL(frames);
        return request;
    }
}
