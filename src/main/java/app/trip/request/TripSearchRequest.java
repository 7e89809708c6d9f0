/*
 * Gives the HCI trip-search request both settings interfaces, with every method supplied by the
 * superclass.
 */
package app.trip.request;

import de.talnolor.hci.model.HCIServiceRequest_TripSearch;

public class TripSearchRequest extends HCIServiceRequest_TripSearch implements ConnectionSettings, RequestSettings {
}
