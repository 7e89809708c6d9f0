/*
 * Subclass of BaseRequestBuilder that passes its five constructor arguments on, with null as the
 * sixth, and holds an EmptyResponseHolder in its public cache field.
 */
package app.talnolor.request;

import app.talnolor.parse.EmptyResponseHolder;
import app.util.Flags;
import app.util.PlaceInfo;
import app.util.TextInfo;

public class ConfigRequest extends BaseRequestBuilder {

    public EmptyResponseHolder cache = new EmptyResponseHolder();


    /**
     * Creates a new builder
     */
    public ConfigRequest(String productLine, String requestUrl, TextInfo languageFilter,
            Flags flagRequester, PlaceInfo placeInfo) {
        super(productLine, requestUrl, languageFilter, flagRequester, placeInfo, null);
    }
}
