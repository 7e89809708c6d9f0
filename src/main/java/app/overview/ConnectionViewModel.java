/*
 * Turns each search Result into the separate LiveData values and flags that the overview screen
 * binds to.
 */
package app.overview;

import androidx.lifecycle.LiveData;

import app.push.ConnectionList;
import app.push.Result;
import app.push.Status;
import app.ui.binding.SingleLiveEvent;
import app.ui.binding.ThreadSafeLiveData;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class ConnectionViewModel extends ViewModel {

    public final SingleLiveEvent<CharSequence> errorMessage = new SingleLiveEvent<>();
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<CharSequence> message = new MutableLiveData<>();
    public final MutableLiveData<Boolean> empty = new MutableLiveData<>();
    public final MutableLiveData<ConnectionList> connection = new MutableLiveData<>();
    public final MutableLiveData<Boolean> hasResult = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isSuccess = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isNotLoading = new MutableLiveData<>();
    public final MutableLiveData<Boolean> enabled = new ThreadSafeLiveData<>(true);

    /**
     * The observer is registered forever, not tied to a lifecycle, and it uses postValue so
     * results may arrive on any thread; a null result changes nothing. For example, an ERROR
     * result that still carries connections gives loading false, empty false, hasResult true and
     * isSuccess false, and it also fires a one-time error message.
     */
    public void observeResult(LiveData<Result<ConnectionList>> result) {
        result.observeForever((Result<ConnectionList> it) -> {
            if (it == null) return;
            connection.postValue(it.value);
            loading.postValue(it.status == Status.LOADING);
            message.postValue(it.errorMessage);
            empty.postValue(it.errorMessage != null && it.value == null);
            hasResult.postValue(it.status != Status.LOADING && it.value != null);
            isSuccess.postValue(it.status != Status.ERROR && it.value != null);
            isNotLoading.postValue(it.status != Status.LOADING);
            if (it.status == Status.ERROR && it.value != null) {
                // The pending flag is raised before the message is posted, so it is already set
                // when the value is delivered.
                errorMessage.pending.set(true);
                errorMessage.liveData.postValue(it.errorMessage);
            }
        });
    }

}
