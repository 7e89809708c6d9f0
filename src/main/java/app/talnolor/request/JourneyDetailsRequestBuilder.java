/*
 * Builds JOURNEY_DETAILS requests in two forms. One form sends a single frame for one journey,
 * with an optional departure date, time and location. The other sends one request with a frame for
 * each journey in a list. Both reuse the base envelope and the default frame config.
 */
package app.talnolor.request;

import app.push.DateTime;
import app.push.RouteIdentity;
import app.talnolor.parse.JourneyDetailsParser;
import app.util.Flags;
import app.util.PlaceInfo;
import app.util.TextInfo;

import app.convert.ConverterUtils;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_JourneyDetails;

import java.util.ArrayList;
import java.util.List;

public class JourneyDetailsRequestBuilder extends BaseRequestBuilder {

	public JourneyDetailsRequestBuilder(String version, String language, TextInfo authentication, Flags flags,
			PlaceInfo clientInfo) {
		super(version, language, authentication, flags, clientInfo, null);
	}

	public HCIRequest buildJourneyDetails(RouteIdentity routeIdentity) {
		if (routeIdentity == null) {
			throw new IllegalArgumentException("parameter may not be null");
		}
		HCIServiceRequest_JourneyDetails journeyDetails = new HCIServiceRequest_JourneyDetails();
		journeyDetails.setJid(routeIdentity.getKey());
		
		// The type key supplies the departure date; without it no date is sent.
		if (routeIdentity.getTypeKey() != null) {
			journeyDetails.setDDate(ConverterUtils.toHciDate(routeIdentity.getTypeKey()));
		}
		// Without a position, neither a departure time nor a location is sent.
		if (routeIdentity.getPosition() != null) {
			int talnolorTime = routeIdentity.getPosition().getPlannedDepartureTime();
			// A negative talnolor time means there is none, so no time is sent but the location still
			// is.
			if (talnolorTime >= 0) {
				journeyDetails.setDTime(ConverterUtils.toHciTime(DateTime.fromTalnolorTime(0, talnolorTime)));
			}
			journeyDetails.setDLoc(ConverterUtils.toHciLocation(routeIdentity.getPosition().getLocation()));
		}
		return buildServiceRequest(journeyDetails, HCIServiceMethod.JOURNEY_DETAILS);
	}

	public HCIRequest buildJourneyDetailsList(List<RouteIdentity> journeys) {
		// Null or empty lists are rejected, so the request always has at least one frame.
		if (journeys == null || journeys.size() == 0) {
			throw new IllegalArgumentException("No JourneyHandles provided");
		}
		HCIRequest mHciRequest = createBaseRequest();
		ArrayList<HCIServiceRequestFrame> frames = new ArrayList<>();
		for (int i = 0; i < journeys.size(); i++) {
			HCIServiceRequestFrame mFrame = new HCIServiceRequestFrame();
			mFrame.setCfg(createRequestConfig());
			mFrame.setMeth(HCIServiceMethod.JOURNEY_DETAILS);
			// Frame ids are the list index as text; for example, the third journey's frame gets
			// "2".
			mFrame.setId(String.valueOf(i));

			HCIServiceRequest_JourneyDetails journeyDetails = new HCIServiceRequest_JourneyDetails();
			// List frames carry only the journey id, without the date, time or location that the
			// single request can add.
			journeyDetails.setJid(journeys.get(i).getKey());
			mFrame.setReq(journeyDetails);
			frames.add(mFrame);
		}
		mHciRequest.setSvcReqL(frames);
		return mHciRequest;
	}

	public JourneyDetailsParser journeyHelper = new JourneyDetailsParser();

}
