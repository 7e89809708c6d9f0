package app.talnolor.request;

import app.util.Flags;
import app.util.PlaceInfo;
import app.util.TextInfo;

import de.talnolor.data.GeoPoint;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_OneFieldSearch;

/**
 * Builds the single-field search request that takes free text plus an optional position.
 */
public class OneFieldSearchRequest extends BaseRequestBuilder {

    /**
     * Creates a new builder
     */
    public OneFieldSearchRequest(String productLine, String requestUrl, TextInfo languageFilter, Flags flagRequester, PlaceInfo placeInfo) {
        super(productLine, requestUrl, languageFilter, flagRequester, placeInfo, null);
    }

    /**
     * Creates a new one field search request for the given search term.
     *
     * @param searchTerm the search term
     * @return A request object that can be sent to the server
     */
    public HCIRequest oneFieldSearchRequest(String searchTerm, GeoPoint currentPosition) {
        if (searchTerm == null)
            throw new IllegalArgumentException("parameter may not be null");

        HCIServiceRequest_OneFieldSearch request = new HCIServiceRequest_OneFieldSearch();
        request.setInput(searchTerm);
        // The result count is fixed at 2 and does not depend on configuration.
        request.setMaxLoc(2);
        if (currentPosition != null) {
            HCICoord coord = new HCICoord();
            // Longitude goes to X and latitude to Y in E6 units. When there is no position, the
            // pos field is left out.
            coord.setX(currentPosition.getLongitudeE6());
            coord.setY(currentPosition.getLatitudeE6());
            request.setPos(coord);
        }

        return buildServiceRequest(request, HCIServiceMethod.ONE_FIELD_SEARCH);
    }
}
