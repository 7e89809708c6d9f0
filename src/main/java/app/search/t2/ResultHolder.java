/*
 * Exposes a RequestParams result directly and as LiveData, plus applyResult.
 */
package app.search.t2;

import androidx.lifecycle.LiveData;

public interface ResultHolder<T extends RequestParams> {
    void applyResult(T t);

    LiveData<T> getLiveData();

    T getResult();
}
