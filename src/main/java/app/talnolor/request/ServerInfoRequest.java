package app.talnolor.request;

import app.talnolor.parse.ServerInfoParser;
import app.filter.FilterSettings;
import app.util.Flags;
import app.util.PlaceInfo;
import app.util.TextInfo;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_ServerInfo;

import java.util.ArrayList;

/**
 * Builds the server info request from the filter settings.
 */
public class ServerInfoRequest extends BaseRequestBuilder {

    public ServerInfoParser cache = new ServerInfoParser();

    /**
     * Creates a new builder
     */
    public ServerInfoRequest(String productLine, String requestUrl, TextInfo languageFilter,
                                Flags flagRequester, PlaceInfo placeInfo) {
        super(productLine, requestUrl, languageFilter, flagRequester, placeInfo, null);
    }


    /**
     * Creates a new serverinfo request.
     * @param filterSettings FilterSettings object
     * @return A request object that can be sent to the server
     */
    public HCIRequest serverInfoRequest(FilterSettings filterSettings) {
        HCIServiceRequest_ServerInfo serverInfoRequest = new HCIServiceRequest_ServerInfo();

        // Specifies the properties which shall be contained in the response.
        serverInfoRequest.setGetProperties(new ArrayList<>(filterSettings.filterCodes));

        // The flags map by the names as they stand: directOnly sets regions, noWalking sets
        // connection groups, and railOnly sets event groups.
        serverInfoRequest.setGetRegions(filterSettings.directOnly);

        serverInfoRequest.setGetConGroups(filterSettings.noWalking);

        // Indicates if event groups are included in the response.
        serverInfoRequest.setGetEventGroups(filterSettings.railOnly);

        return buildServiceRequest(serverInfoRequest, HCIServiceMethod.SERVER_INFO);
    }


}
