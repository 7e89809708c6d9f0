/*
 * Finishes a write started by CloudStore.save. On code 0 it stores the written text as the store's
 * cachedValue; otherwise it builds a CLOUD_WRITE_ERROR result carrying the code. Either way the
 * result goes to callback.onError, where status NONE means success.
 */
package app.cloud;

import app.cloud.error.Callback;
import app.search.t2.ServiceResult;

public class StoreWriteListener implements Callback {
    public final CloudStore store;
    public final CloudStore.Callback callback;
    public final String value;

    public StoreWriteListener(CloudStore store, String value, CloudStore.Callback callback) {
        this.store = store;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public void onEvent(String key, int errorCode) {
        ServiceResult result = new ServiceResult(ServiceResult.Status.NONE, null);
        if (errorCode == 0) {
            store.cachedValue = value;
        } else {
            result = new ServiceResult(ServiceResult.Status.CLOUD_WRITE_ERROR, String.valueOf(errorCode));
        }
        if (callback != null) {
            callback.onError(result);
        }
    }
}
