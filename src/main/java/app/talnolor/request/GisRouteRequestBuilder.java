/*
 * Builds GIS_ROUTE requests for a route context id, choosing which route parts to request from the
 * configuration flags.
 */
package app.talnolor.request;

import app.talnolor.parse.RouteResultParser;
import app.util.Flags;
import app.util.PlaceInfo;
import app.util.TextInfo;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_GisRoute;

public class GisRouteRequestBuilder extends BaseRequestBuilder {

	public GisRouteRequestBuilder(String version, String language, TextInfo authentication, Flags flags,
			PlaceInfo clientInfo) {
		super(version, language, authentication, flags, clientInfo, null);
	}

	public HCIRequest buildGisRoute(String routeId) {
		if (routeId == null) {
			throw new IllegalArgumentException("parameter may not be null");
		}
		HCIServiceRequest_GisRoute gisRoute = new HCIServiceRequest_GisRoute();
		gisRoute.setGisCtx(routeId);
		// Each flag selects one optional part: showNotes the description, showTimes the polyline
		// and showStops the eco data.
		gisRoute.setGetDescription(this.configuration.showNotes);
		gisRoute.setGetPolyline(this.configuration.showTimes);
		gisRoute.setGetEco(this.configuration.showStops);
		return buildServiceRequest(gisRoute, HCIServiceMethod.GIS_ROUTE);
	}
	
	public RouteResultParser routeParser = new RouteResultParser();

}
