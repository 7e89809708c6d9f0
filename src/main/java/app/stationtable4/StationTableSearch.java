/*
 * Online station-table search that runs a StationTableRequestTask for each page and needs a
 * network connection. buildResult reports DEVICE_OFFLINE when the device is not connected. In that
 * case isReady sends the error to the listeners and returns false, which stops loadMore and
 * refresh in the base class.
 */
package app.stationtable4;

import android.content.Context;

import app.talnolor.hcihelper.HciHelper;
import app.search.t2.CancellableTask;
import app.search.t2.ServiceResult;
import app.util.AppUtils;

public class StationTableSearch
        extends StationTableSearchBase {

    /**
     * Kept separately from the base context, and read by the request task as owner.context4.
     */
    public Context context4;

    public StationTableSearch(Context context, StationTableQuery query) {
        super(context, query);
        context4 = context;
    }

    @Override
    public CancellableTask createTask(boolean isForward) {
        return new StationTableRequestTask(this, context4, isForward);
    }

    @Override
    public ServiceResult buildResult() {
        return new ServiceResult(
                AppUtils.isNetworkConnected(context4)
                        ? ServiceResult.Status.NONE
                        : ServiceResult.Status.DEVICE_OFFLINE,
                null
        );
    }

    @Override
    public boolean isReady() {
        ServiceResult result = buildResult();
        if (result.hasError()) {
            // The error reaches this search's listeners even though no task was started.
            HciHelper.notifyListener(
                    new StationTableBoundTask(false),
                    result
            );
            return false;
        }
        return true;
    }

    @Override
    public boolean isRemote() {
        return false;
    }
}
