/*
 * Gives the HCI partial-search request model the RequestSettings interface, with every method
 * supplied by the superclass.
 */
package app.trip.request;

import de.talnolor.hci.model.HCIServiceRequest_PartialSearch;

public class PartialSearchRequest extends HCIServiceRequest_PartialSearch implements RequestSettings {
}
