package app.cloud;

import android.text.TextUtils;

import cloud.gardanex.CloudServiceException;
import cloud.gardanex.TypedCallback;
import app.search.t2.ServiceResult;
import app.merge.ConflictResolution;
import app.merge.Merger;

/**
 * Represents the cloud store, the place where synchronized data is stored.
 * This is an abstract class, since the implementation depends on the data type stored in the cloud.
 *
 * @param <T> the data type stored in the cloud storage
 */
public abstract class CloudStore<T> {
    /**
     * Cache of the store content: the text last read from or written to the cloud.
     */
    public String cachedValue;
    /**
     * The merger used when saving to the cloud.
     */
    public final Merger<T> store;
    /**
     * Text of the key value when storing and retrieving from the cloud.
     */
    public final String key;

    public CloudStore(Merger<T> store, String key) {
        this.store = store;
        this.key = key;
    }

    /**
     * Reads the cloud storage for the store if the user is logged in.
     * The implementation of the {@code CloudStore.Callback} can be used to get success and error events.
     *
     * @param callback the object to handle success and error events
     */
    public void fetch(final T newValue, final Callback<T> callback, Merger<T> merger, ConflictResolution resolution) {
        // Returns silently when logged out, so the callback never fires in that case.
        if (!CloudManager.isLoggedIn()) {
            return;
        }
        try {
            String key = this.key;
            // ReadTask casts its listener to FetchCallback. The callback must stay this type.
            TypedCallback<String> fetchCallback = new FetchCallback<>(newValue, CloudStore.this, callback, merger, resolution);
            String userToken = CloudManager.userToken();
            // An empty token starts no thread and gives no callback.
            if (!TextUtils.isEmpty(userToken)) {
                new Thread(new ReadTask(userToken, key, fetchCallback)).start();
            }
        } catch (CloudServiceException ex) {
            if (callback != null) {
                callback.onError(new ServiceResult(ServiceResult.Status.CLOUD_READ_ERROR, ex.getMessage()));
            }
        }
    }

    /**
     * Saves the data in the cloud if the user is logged in to a cloud account.
     * The implementation of the {@code CloudStore.Callback} can be used to get success and error events.
     *
     * @param callback the object to handle success and error events
     */
    public void save(final T newValue, final Callback<T> callback, ConflictResolution resolution) {
        // The write depends on the fetched and merged value. The merged result goes to the caller
        // before the write, and write completion arrives later through onError with a NONE result
        // on success.
        fetch(newValue, new Callback<T>() {
            @Override
            public void onSuccess(T result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
                if (CloudManager.isLoggedIn()) {
                    try {
                        String sValue = serialize(result);
                        StoreWriteListener writeListener = new StoreWriteListener(CloudStore.this, sValue, callback);
                        String userToken = CloudManager.userToken();
                        if (!TextUtils.isEmpty(userToken)) {
                            new Thread(new WriteTask(userToken, key, sValue, writeListener)).start();
                        }
                    } catch (CloudServiceException ex) {
                        if (callback != null) {
                            callback.onError(new ServiceResult(ServiceResult.Status.CLOUD_WRITE_ERROR, ex.getMessage()));
                        }
                    }
                }
            }

            // A fetch error without hasError, such as the NONE result after a successful read, is
            // not forwarded, so the save is only reported once by the write listener.
            @Override
            public void onError(ServiceResult result) {
                if (callback != null && result.hasError()) {
                    callback.onError(result);
                }
            }
        }, store, resolution);
    }

    /**
     * Method that serialize the merged data given as parameter. The implementation is abstract,
     * since the format depends on the data type stored in the cloud.
     *
     * @param data the data of the store type
     * @return a String that represents the data of the store to be sent to the cloud
     */
    public abstract String serialize(T data);

    /**
     * Method that parse text given as parameter into the data to be merged. The implementation is abstract,
     * since the format depends on the data type stored in the cloud.
     *
     * @return the parse result of String which represents the data stored in cloud.
     */
    public abstract T parse(String data);

    /**
     * Receives the end of a read. The read value is merged by {@link ReadTask}, which also
     * stores a parse error in {@link #result}.
     */
    static class FetchCallback<T> implements TypedCallback<String> {
        /**
         * Stays NONE unless ReadTask records a parse error. It is sent through onError even after
         * success.
         */
        ServiceResult result = new ServiceResult(ServiceResult.Status.NONE, null);
        final T newValue;
        final CloudStore<T> cloudStore;
        final Callback<T> callback;
        final Merger<T> merger;
        final ConflictResolution resolution;

        FetchCallback(T newValue, CloudStore<T> cloudStore, Callback<T> callback, Merger<T> merger, ConflictResolution resolution) {
            this.newValue = newValue;
            this.cloudStore = cloudStore;
            this.callback = callback;
            this.merger = merger;
            this.resolution = resolution;
        }

        @Override
        public void onEvent(String key, int errorCode) {
            Callback<T> callback = this.callback;
            if (callback != null) {
                // With code 0 the caller's onError still fires, carrying either NONE or the parse
                // error. The caller must check hasError.
                callback.onError(errorCode == 0 ? result : new ServiceResult(ServiceResult.Status.CLOUD_READ_ERROR, String.valueOf(errorCode)));
            }
        }
    }

    /**
     * Callback interface that is called when a cloud storage action is successful or has an error.
     *
     * @param <T> the type of the data parameter of the callbacks
     */
    public interface Callback<T> {
        /**
         * Called when the cloud action was successful.
         */
        void onSuccess(T data);

        /**
         * Called when the cloud action had an error.
         *
         * @param result holds the error infos
         */
        void onError(ServiceResult result);
    }
}
