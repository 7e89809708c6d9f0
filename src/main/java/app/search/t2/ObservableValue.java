/*
 * Holds the current request parameters and publishes them through LiveData. The constructor and
 * applyResult both store the copy function's result and post it, while getResult returns the
 * stored value at once.
 */
package app.search.t2;

import androidx.lifecycle.LiveData;

public class ObservableValue<T extends RequestParams> implements ResultHolder<T> {
    public final kotlin.jvm.functions.Function1<T, T> copy;
    public T currentValue;
    public final androidx.lifecycle.MutableLiveData<T> liveData;

    public ObservableValue(T initialValue, kotlin.jvm.functions.Function1<? super T, ? extends T> copy) {
        if (initialValue == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(initialValue, "initialValue");
            // A null initial value or a null copy function ends in a NullPointerException, so
            // neither field is ever set from null.
            throw null;
        } else if (copy != null) {
            this.copy = (kotlin.jvm.functions.Function1) copy;
            this.liveData = new androidx.lifecycle.MutableLiveData<>();
            this.currentValue = (T) this.copy.invoke(initialValue);
            // postValue delivers on the main thread later, so observers can lag behind getResult
            // and may see only the last of several quick posts.
            this.liveData.postValue(this.currentValue);
        } else {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(copy, "copy");
            throw null;
        }
    }

    @Override
    public final void applyResult(T requestParams) {
        if (requestParams != null) {
            this.currentValue = (T) this.copy.invoke(requestParams);
            this.liveData.postValue(this.currentValue);
            return;
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(requestParams, "requestParams");
        throw null;
    }

    @Override
    public LiveData<T> getLiveData() {
        return this.liveData;
    }

    @Override
    public final T getResult() {
        return this.currentValue;
    }
}
