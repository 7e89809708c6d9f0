/*
 * Shared ResultHolder type for journey requests, implemented by ConnectionRequestManager and
 * ObservableConnectionRequest.
 */
package app.connection.request;

import app.search.t2.ResultHolder;

public interface ConnectionRequestSource extends ResultHolder<JourneyRequest> {

}
