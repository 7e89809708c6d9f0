/*
 * Runs a blocking readData on the shared CloudManager client, off the caller's thread. On code 0
 * it parses the cloud text and the cached text, merges them with the new value, stores the raw
 * cloud text as the cache and calls onSuccess. A parse, merge or callback failure is stored in the
 * FetchCallback result instead. onEvent is then always called with the code.
 */
package app.cloud;

import cloud.gardanex.TypedCallback;
import cloud.sydalor.GenericResponse;
import app.search.t2.ServiceResult;

public final class ReadTask implements Runnable {
    public final String token;
    public final String key;
    public final TypedCallback listener;

    public ReadTask(String token, String key, TypedCallback listener) {
        this.token = token;
        this.key = key;
        this.listener = listener;
    }


    @Override
    public void run() {
        GenericResponse<String> result = CloudManager.cloudClient.readData(token, key);
        if (listener != null) {
            if (result.code == 0) {
                // merge the read value with the cached one and pass the merged data on
                String value = result.value;
                // The cast requires the listener to be a CloudStore.FetchCallback, as
                // CloudStore.fetch supplies.
                CloudStore.FetchCallback fetchCallback = (CloudStore.FetchCallback) listener;
                try {
                    Object data = fetchCallback.cloudStore.parse(value);
                    // cachedValue stays null until a read or write succeeds, so parse
                    // implementations must accept null.
                    Object cachedData = fetchCallback.cloudStore.parse(fetchCallback.cloudStore.cachedValue);
                    if (fetchCallback.merger != null) {
                        data = fetchCallback.merger.merge(fetchCallback.newValue, data, cachedData, true, fetchCallback.resolution);
                    }
                    // The cache takes the raw cloud text, not the merged data.
                    fetchCallback.cloudStore.cachedValue = value;
                    if (fetchCallback.callback != null) {
                        fetchCallback.callback.onSuccess(data);
                    }
                } catch (Exception e) {
                    fetchCallback.result = new ServiceResult(ServiceResult.Status.CLOUD_PARSE_ERROR, e.getMessage());
                }
            }
            listener.onEvent(key, result.code);
        }
    }
}
