/*
 * Implements every SearchListener and ResponseListener callback with an empty body. It can be
 * registered wherever a listener is required, or subclassed to override only the callbacks that
 * are needed.
 */
package app.connection.request;

import app.push.Connection;
import app.push.ConnectionList;
import app.search.t2.ServiceResult;

public class NoOpSearchListener implements SearchListener {
    @Override
    public void onSearchAction(SearchAction action) {

    }

    @Override
    public void onSearchActionWithFrame(SearchAction action, ConnectionList params) {

    }

    @Override
    public void onSearchStarted(Connection c, ConnectionList params) {

    }

    @Override public void onCancel() {

    }

    @Override
    public void onData(byte[] bytes) {

    }

    @Override
    public void onError(ServiceResult error) {

    }

    @Override
    public void onSearchActionDone(SearchAction action) {

    }

    @Override
    public void onFinish() {

    }
}
