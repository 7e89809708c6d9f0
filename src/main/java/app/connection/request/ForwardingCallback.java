/*
 * Listener adapter used while loading a connection: error and cancel events are passed straight to
 * the target listener, while data and finish callbacks are ignored.
 */
package app.connection.request;

import app.search.t2.ResponseListener;
import app.search.t2.ServiceResult;

public class ForwardingCallback implements ResponseListener {

    public final ResponseListener target;

    public ForwardingCallback(ConnectionRequestServiceImpl.HistorySearchTask task, ResponseListener target) {
        this.target = target;
    }

    @Override
    public void onData(byte[] arr) {
    }

    @Override
    public void onError(ServiceResult res) {
        target.onError(res);
    }

    @Override
    public void onCancel() {
        target.onCancel();
    }

    @Override
    public void onFinish() {
    }
}
