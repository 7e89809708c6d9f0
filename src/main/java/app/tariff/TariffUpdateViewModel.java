/*
 * Holds the outcome of an asynchronous tariff update for a connection. The running task is kept so
 * that it can be cancelled when the view model is cleared. Posting a result drops the task, ends
 * loading and publishes the connection together with its request as a pair.
 */
package app.tariff;

import android.util.Pair;

import app.push.Connection;
import app.connection.request.JourneyRequest;
import app.ui.binding.ThreadSafeLiveData;

import de.talnolor.tariff.TariffUpdateTask;

public class TariffUpdateViewModel extends androidx.lifecycle.ViewModel {

    public final androidx.lifecycle.MutableLiveData<Pair<Connection, JourneyRequest>> tariffResult = new androidx.lifecycle.MutableLiveData<>();
    /**
     * Starts as false, so observers see "not loading" before any update begins.
     */
    public final androidx.lifecycle.MutableLiveData<Boolean> loading = new ThreadSafeLiveData<>(false);
    public TariffUpdateTask tariffTask;

    public void onTariffResult(Connection connection, JourneyRequest config, boolean timeout) {
        postTariffResult(connection, config);
    }


    // cancel a still running tariff update when the view model is cleared
    @Override
    public void onCleared() {
        if (tariffTask != null) {
            // Passing true lets the task be interrupted if it is already running.
            tariffTask.cancel(true);
        }
    }

    public final void postTariffResult(Connection connection, JourneyRequest config) {
        // Dropping the task before publishing means onCleared will not try to cancel an update
        // that has already finished.
        tariffTask = null;
        // Loading ends before the result is set, so observers of the result already see loading as
        // false. Both calls need the main thread.
        loading.setValue(false);
        tariffResult.setValue(new Pair<>(connection, config));
    }
}
