/*
 * Gives the HCI search-on-trip request both settings interfaces, with every method supplied by the
 * superclass.
 */
package app.trip.request;

import de.talnolor.hci.model.HCIServiceRequest_SearchOnTrip;

public class SearchOnTripRequest extends HCIServiceRequest_SearchOnTrip implements ConnectionSettings, RequestSettings {
}
