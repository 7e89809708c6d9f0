/*
 * Builds JOURNEY_GEO_POS requests for vehicle positions, either inside a rectangle or around a
 * point. buildGeoPositions maps journey request parameters onto the rectangle, time, journey
 * limit, filter list, period, train position mode and realtime flag. buildGeoRing sends a ring
 * around the start location with a fixed journey limit. Both go through the base builder's
 * buildServiceRequest, so the shared envelope, auth checks and frame config apply.
 */
package app.talnolor.request;

import de.talnolor.data.TalnolorDataTypes;

import android.text.TextUtils;

import app.push.Connection;
import app.push.DateTime;
import app.push.Stop;
import app.journey.request.JourneyRequestParams;
import app.talnolor.parse.JourneyParser;
import app.hci.tariff.TariffRequestSource;
import app.util.Flags;
import app.util.PlaceInfo;
import app.util.TextInfo;

import app.convert.ConverterUtils;

import de.talnolor.data.TalnolorDataTypes.ZugPosMode;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIGeoRect;
import de.talnolor.hci.model.HCIGeoRing;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCIJourneyTrainPosMode;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_JourneyGeoPos;

import java.util.LinkedList;

public class GeoPosRequestBuilder extends BaseRequestBuilder {

	public GeoPosRequestBuilder(String version, String language, TextInfo authentication, Flags flags,
			PlaceInfo clientInfo, TariffRequestSource tariffRequestSource) {
		super(version, language, authentication, flags, clientInfo, tariffRequestSource);
	}

	public HCIRequest buildGeoPositions(JourneyRequestParams params) {
		HCICoord lowerLeft;
		HCICoord upperRight;
		// productBits holds the rectangle as minX, maxX, minY, maxY and needs at least four
		// entries; for example, {100, 200, 50, 80} gives lower-left (100,50) and upper-right
		// (200,80).
		int[] rect = params.productBits;
		HCIGeoRect hciGeoRect = new HCIGeoRect();
		int minX = rect[0];
		int maxX = rect[1];
		int minY = rect[2];
		int maxY = rect[3];
		lowerLeft = new HCICoord();
		lowerLeft.setX(minX);
		lowerLeft.setY(minY);
		hciGeoRect.setLlCrd(lowerLeft);
		upperRight = new HCICoord();
		upperRight.setX(maxX);
		upperRight.setY(maxY);
		hciGeoRect.setUrCrd(upperRight);
		HCIServiceRequest_JourneyGeoPos mJourneyGeoPos = new HCIServiceRequest_JourneyGeoPos();
		mJourneyGeoPos.setRect(hciGeoRect);
		DateTime requestTime = params.requestTime;
		// Date and time are sent together and only when a request time is given.
		if (requestTime != null) {
			mJourneyGeoPos.setTime(ConverterUtils.toHciTime(requestTime));
			mJourneyGeoPos.setDate(ConverterUtils.toHciDate(requestTime));
		}
		int timeOffset = params.timeOffset;
		// A zero or negative offset leaves the journey limit unset.
		if (timeOffset > 0) {
			mJourneyGeoPos.setMaxJny(timeOffset);
		}
		// the product filter only applies when no journey or connection filter is set
		boolean addFilter = false;
		Stop journeyContext = params.journeyContext;
		Connection connection = params.connection;
		String productsField = params.getProductsField();
		String routeFilter = params.routeFilter;
		// The filter list is built only if one of these four is set, so a UIC filter value alone
		// sends no filters; only productsField set gives a single PROD filter.
		if (connection != null || journeyContext != null
				|| !TextUtils.isEmpty(productsField)
				|| !TextUtils.isEmpty(routeFilter)) {
			LinkedList<HCIJourneyFilter> mFilterL = new LinkedList<>();
			// A journey context wins over a connection, and either one suppresses the route and
			// product filters; journeyContext plus productsField yields only the JID filter.
			if (journeyContext != null) {
				HCIJourneyFilter filter = new HCIJourneyFilter();
				filter.setType(HCIJourneyFilterType.JID);
				filter.setMode(HCIJourneyFilterMode.INC);
				filter.setValue(journeyContext.getRouteIdentity().getKey());
				mFilterL.add(filter);
			}
			else if (connection != null) {
				HCIJourneyFilter filter = new HCIJourneyFilter();
				filter.setType(HCIJourneyFilterType.CTX_RECON);
				filter.setMode(HCIJourneyFilterMode.INC);
				filter.setValue(connection.getReconstructionKey());
				mFilterL.add(filter);
			}
			else {
				if (!TextUtils.isEmpty(routeFilter)) {
					HCIJourneyFilter filter = new HCIJourneyFilter();
					filter.setType(HCIJourneyFilterType.STATIONS);
					filter.setMode(HCIJourneyFilterMode.INC);
					filter.setValue(routeFilter);
					mFilterL.add(filter);
				}
				addFilter = true;
			}
			if (addFilter && !TextUtils.isEmpty(productsField)) {
				HCIJourneyFilter filter = new HCIJourneyFilter();
				filter.setType(HCIJourneyFilterType.PROD);
				filter.setMode(HCIJourneyFilterMode.BIT);
				filter.setValue(productsField);
				mFilterL.add(filter);
			}
			// Added next to whichever filter was chosen above.
			if (!TextUtils.isEmpty(params.uicFilterValue)) {
				HCIJourneyFilter filter = new HCIJourneyFilter();
				filter.setType(HCIJourneyFilterType.ATTRJ);
				filter.setMode(HCIJourneyFilterMode.INC);
				filter.setValue(params.uicFilterValue);
				mFilterL.add(filter);
			}
			mJourneyGeoPos.setJnyFltrL(mFilterL);
		}
		int changeTimeMin = params.changeTimeMin;
		int maxChanges = params.maxChanges;
		// Both values must be positive; changeTimeMin becomes the period size and maxChanges the
		// period step.
		if (changeTimeMin > 0 && maxChanges > 0) {
			mJourneyGeoPos.setPerSize(changeTimeMin);
			mJourneyGeoPos.setPerStep(maxChanges);
		}
		TalnolorDataTypes.ZugPosMode trainPosMode = params.trainPosMode;
		
		// Maps each mode one to one; null or any other mode leaves the train position mode unset.
		if (trainPosMode == TalnolorDataTypes.ZugPosMode.CALC) {
		  mJourneyGeoPos.setTrainPosMode(HCIJourneyTrainPosMode.CALC);
	  	} else if (trainPosMode == TalnolorDataTypes.ZugPosMode.CALC_REPORT) {
		  mJourneyGeoPos.setTrainPosMode(HCIJourneyTrainPosMode.CALC_REPORT);
		} else if (trainPosMode == TalnolorDataTypes.ZugPosMode.CALC_FOR_REPORT) {
		  mJourneyGeoPos.setTrainPosMode(HCIJourneyTrainPosMode.CALC_FOR_REPORT);
		} else if (trainPosMode == TalnolorDataTypes.ZugPosMode.CALC_FOR_REPORT_START) {
		  mJourneyGeoPos.setTrainPosMode(HCIJourneyTrainPosMode.CALC_FOR_REPORT_START);
		} else if (trainPosMode == TalnolorDataTypes.ZugPosMode.CALC_ONLY) {
		  mJourneyGeoPos.setTrainPosMode(HCIJourneyTrainPosMode.CALC_ONLY);
		} else if (trainPosMode == TalnolorDataTypes.ZugPosMode.REPORT_ONLY) {
		  mJourneyGeoPos.setTrainPosMode(HCIJourneyTrainPosMode.REPORT_ONLY);
		} else if (trainPosMode == TalnolorDataTypes.ZugPosMode.REPORT_ONLY_WITH_STOPS) {
		  mJourneyGeoPos.setTrainPosMode(HCIJourneyTrainPosMode.REPORT_ONLY_WITH_STOPS);
		}
		// fuzzy is sent as the realtime-only flag.
		mJourneyGeoPos.setOnlyRT(params.fuzzy);
		return buildServiceRequest(mJourneyGeoPos, HCIServiceMethod.JOURNEY_GEO_POS);
	}

	public HCIRequest buildGeoRing(JourneyRequestParams params) {
		Location startLocation = params.startLocation;
		if (startLocation == null) {
			throw new IllegalArgumentException("parameter may not be null");
		}
		HCIGeoRing hciGeoRing = new HCIGeoRing();
		hciGeoRing.setMaxDist(-1);
		HCICoord hciCoord = new HCICoord();
		hciCoord.setX(startLocation.getX());
		hciCoord.setY(startLocation.getY());
		hciGeoRing.setCCrd(hciCoord);
		HCIServiceRequest_JourneyGeoPos mJourneyGeoPos = new HCIServiceRequest_JourneyGeoPos();
		// The ring search always asks for at most 15 journeys and sets no time or filters.
		mJourneyGeoPos.setMaxJny(15);
		mJourneyGeoPos.setRing(hciGeoRing);
		return buildServiceRequest(mJourneyGeoPos, HCIServiceMethod.JOURNEY_GEO_POS);
	}

	/**
	 * Created with each builder and not used by the methods here.
	 */
	public JourneyParser geoHelper = new JourneyParser();

}
