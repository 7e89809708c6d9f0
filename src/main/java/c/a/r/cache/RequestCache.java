/*
 * Caches search requests backed by a HistoryStorage; FavoriteStore is the default. Only
 * JourneyRequest and StationTableQuery are accepted. Keys are built from location history keys and
 * a request hash, and every stored request is a fresh copy. When the HISTORY_STORE_REQUEST_OPTIONS
 * setting is off, the options are dropped from both the key and the copy.
 */
package c.a.r.cache;

import app.base.BaseConfig;
import app.search.t2.RequestParams;
import app.connection.request.JourneyRequest;
import app.stationtable4.StationTableQuery;

public class RequestCache extends BaseHistoryCache<RequestParams> {

    public RequestCache() {
        super(new FavoriteStore());
    }

    public RequestCache(HistoryStorage<RequestParams> storage) {
        super(storage);
    }

    @Override
    public String keyOf(RequestParams connection) {
        String key;
        if (connection instanceof JourneyRequest) {
            JourneyRequest request = (JourneyRequest) connection;
            // The key is start key, newline, target key, newline, request hash. The hash argument
            // depends on whether request options are stored. A journey missing its start or target
            // gets the empty key.
            key = (request.startLocation != null && request.target != null)
                    ? (request.startLocation.getHistoryKey() + "\n" + request.target.getHistoryKey()
                    + "\n" + request.hashFor(
                    BaseConfig.instance.settings.getBoolean("HISTORY_STORE_REQUEST_OPTIONS", true)
                            ? 463 : 975))
                    : "";
        } else if (connection instanceof StationTableQuery) {
            StationTableQuery request = (StationTableQuery) connection;
            // The key is the start location's history key and a hash of the query.
            return request.startLocation.getHistoryKey() + "\n" + request.hashFor(387);
        } else {
            // Any other request type is rejected with IllegalArgumentException.
            throw new IllegalArgumentException("TalnolorRequestParams subtype not supported");
        }
        return key;
    }

    @Override
    public HistoryItem<RequestParams> createEntry(RequestParams connection, HistoryEntry<RequestParams> oldEntry) {
        return super.createEntry(copyRequest(connection), oldEntry);
    }

    public RequestParams copyRequest(RequestParams value) {
        RequestParams copy;
        if (value instanceof JourneyRequest) {
            // When options are not stored, the copy keeps only start, target and vias and passes
            // null for the rest. Otherwise the copy constructor is used.
            copy = !BaseConfig.instance.settings.getBoolean("HISTORY_STORE_REQUEST_OPTIONS", true)
                    ?
                    new JourneyRequest(value.startLocation, ((JourneyRequest) value).target, ((JourneyRequest) value).viaLocations, null)
                    :
                    new JourneyRequest((JourneyRequest) value);
        } else if (value instanceof StationTableQuery) {
            copy = new StationTableQuery((StationTableQuery) value);
        } else {
            throw new IllegalArgumentException("TalnolorRequestParams subtype not supported");
        }
        return copy;
    }

}
