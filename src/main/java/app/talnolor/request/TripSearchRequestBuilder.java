/*
 * Builds trip search requests from a JourneyRequest, choosing between a search-on-trip frame and
 * an ordinary trip search frame. Helper classes apply the configuration, the option handlers and
 * any tariff request to the chosen request. buildSearchFrame then adds the realtime mode to the
 * frame config and wraps the frame in the base envelope.
 */
package app.talnolor.request;

import app.connection.request.JourneyRequest;
import app.talnolor.parse.ParserHelper;
import app.trip.request.RequestOptionsApplier;
import app.trip.request.SearchOnTripRequest;
import app.trip.request.SearchRequestFiller;
import app.trip.request.TripSearchRequest;
import app.hci.tariff.TariffRequestSource;
import app.util.Flags;
import app.util.PlaceInfo;
import app.util.TextInfo;

import app.convert.ConverterUtils;

import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCILocationData;
import de.talnolor.hci.model.HCILocationDataType;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIRequestConfig;
import de.talnolor.hci.model.HCISearchOnTripMode;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;

import java.util.Collections;
import java.util.Map;

public class TripSearchRequestBuilder extends BaseRequestBuilder {

	/**
	 * Keyed by string and handed to the option applier or the request filler on each build.
	 */
	public final Map<String, HciOptionHandler> handlers;
	public final ParserHelper searchHelper = new ParserHelper();

	public TripSearchRequestBuilder(String version, String language, TextInfo authentication, Flags flags,
			PlaceInfo clientInfo, Map<String, HciOptionHandler> optionHandlers, TariffRequestSource tariffRequestSource) {
		super(version, language, authentication, flags, clientInfo, tariffRequestSource);
		handlers = optionHandlers;
	}

	public HCIRequest buildTripSearch(JourneyRequest journeyRequest) {
		// Same as the context variant, with no context id.
		return this.buildTripSearchWithContext(journeyRequest, null);
	}

	public final HCIRequest buildSearchFrame(JourneyRequest journeyRequest, HCIServiceRequestFrame mFrame) {
		HCIRequestConfig mRequestConfig = createRequestConfig();
		// The realtime mode is set on a fresh config, so each search frame carries its own
		// request's mode.
		mRequestConfig.setRtMode(ConverterUtils.toHciRealtimeMode(journeyRequest.realtimeMode));
		mFrame.setCfg(mRequestConfig);
		HCIRequest mHciRequest = createBaseRequest();
		mHciRequest.setSvcReqL(Collections.singletonList(mFrame));
		return mHciRequest;
	}

	public HCIRequest buildTripSearchWithContext(JourneyRequest journeyRequest, String contextId) {
		if (journeyRequest == null) {
			throw new IllegalArgumentException("parameter may not be null");
		}
		HCIServiceRequestFrame mFrame;
		// A vnParameter or request selects search-on-trip; with neither, an ordinary trip search
		// is built.
		if (journeyRequest.vnParameter != null || journeyRequest.request != null) {
			mFrame = new HCIServiceRequestFrame();
			mFrame.setMeth(HCIServiceMethod.SEARCH_ON_TRIP);
			SearchOnTripRequest searchOnTripRequest = new SearchOnTripRequest();
			// getTariffRequest runs on every build, so a tariff source is asked for a new request
			// each time; it is null without a source.
			new RequestOptionsApplier(this.configuration, this.handlers, this.getTariffRequest())
					.applyOptions(searchOnTripRequest, searchOnTripRequest, journeyRequest);
			// Only with a request does the frame get journey-id mode and departure data, which
			// needs referenceStop to be set.
			if (journeyRequest.request != null) {
				searchOnTripRequest.setJid(journeyRequest.getRequestUri());
				searchOnTripRequest.setSotMode(HCISearchOnTripMode.JI);
				HCILocationData locationData = new HCILocationData();
				locationData.setLoc(ConverterUtils.toHciLocation(journeyRequest.referenceStop.getLocation()));
				locationData.setType(HCILocationDataType.DEP);
				locationData.setDate(ConverterUtils.toHciDate(journeyRequest.getReferenceTime()));
				locationData.setTime(ConverterUtils.toHciTime(journeyRequest.getReferenceTime()));
				searchOnTripRequest.setLocData(locationData);
			}
			// The reconstruction list is set in both search-on-trip cases, including the one with
			// only a vnParameter.
			searchOnTripRequest.setReconL(ReconstructionRequest.reconstructionOutList(journeyRequest, false));
			mFrame.setReq(searchOnTripRequest);
		}
		else {
			mFrame = new HCIServiceRequestFrame();
			mFrame.setMeth(HCIServiceMethod.TRIP_SEARCH);
			TripSearchRequest searchRequest = new TripSearchRequest();
			// contextId reaches only the ordinary trip search; buildTripSearch passes null.
			new SearchRequestFiller(this.configuration, this.handlers, this.getTariffRequest(), contextId)
					.fillRequest(searchRequest, journeyRequest);
			mFrame.setReq(searchRequest);
		}
		return buildSearchFrame(journeyRequest, mFrame);
	}
}
