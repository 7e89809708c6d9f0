/*
 * Turns a stream of search results into the separate values the details screen observes: the
 * connection, a loading flag, whether navigation can start, and a one-off error message.
 */
package app.calrotro.details;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.push.Connection;
import app.push.Result;
import app.push.Status;
import app.ui.binding.SingleLiveEvent;
import app.ui.binding.ThreadSafeLiveData;

import de.talnolor.data.TalnolorDataTypes;

public class ConnectionViewModel {

    public final MutableLiveData<Boolean> loading;
    public final MutableLiveData<Boolean> cancellable;
    public final MutableLiveData<Connection> connection;
    public final SingleLiveEvent<CharSequence> errorMessage = new SingleLiveEvent<>();

    public ConnectionViewModel() {
        this.connection = new MutableLiveData<>();
        loading = new ThreadSafeLiveData<>(false);
        cancellable = new ThreadSafeLiveData<>(false);
    }

    public void observeConnection(@NonNull LiveData<Result<Connection>> liveConnection) {
        liveConnection.observeForever(resultConnection -> {
            if (resultConnection == null) {
                return;
            }
            // A result without a value keeps the last connection, so a loading or error update
            // leaves the list as it was. Cancellable, however, follows the new result and becomes
            // false.
            if (resultConnection.value != null) {
                connection.setValue(resultConnection.value);
            }
            loading.setValue(resultConnection.status == Status.LOADING);
            cancellable.setValue(resultConnection.value != null && resultConnection.value
                    .getProblemState() != TalnolorDataTypes.ProblemState.CANCEL);
            // Every non-error result sets the message to null, which ToastObserver ignores.
            errorMessage.setValue(resultConnection.status == Status.ERROR
                    ? resultConnection.errorMessage : null);
        });
    }

}
