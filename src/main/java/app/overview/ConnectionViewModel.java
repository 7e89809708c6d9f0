package app.overview;

import androidx.lifecycle.LiveData;

import app.push.ConnectionList;
import app.push.Result;
import app.push.Status;
import app.ui.binding.SingleLiveEvent;
import app.ui.binding.ThreadSafeLiveData;

import g.o.a0;
import g.o.s;

public class ConnectionViewModel extends a0 {

    public final SingleLiveEvent<CharSequence> errorMessage = new SingleLiveEvent<>();
    public final s<Boolean> loading = new s<>();
    public final s<CharSequence> message = new s<>();
    public final s<Boolean> empty = new s<>();
    public final s<ConnectionList> connection = new s<>();
    public final s<Boolean> hasResult = new s<>();
    public final s<Boolean> isSuccess = new s<>();
    public final s<Boolean> isNotLoading = new s<>();
    public final s<Boolean> enabled = new ThreadSafeLiveData<>(true);

    public void observeResult(LiveData<Result<ConnectionList>> result) {
        // Null results are ignored. Every other result updates all the derived flags together.
        result.a((Result<ConnectionList> it) -> {
            if (it == null) return;
            connection.a(it.value);
            loading.a(it.status == Status.LOADING);
            message.a(it.errorMessage);
            // An error with no data shows the inline message instead of the list.
            empty.a(it.errorMessage != null && it.value == null);
            hasResult.a(it.status != Status.LOADING && it.value != null);
            isSuccess.a(it.status != Status.ERROR && it.value != null);
            isNotLoading.a(it.status != Status.LOADING);
            // An error that still carries data keeps the list and raises a one-time toast instead.
            if (it.status == Status.ERROR && it.value != null) {
                // The pending flag is set before the data changes, so the event observer treats
                // the new value as unconsumed.
                errorMessage.pending.set(true);
                errorMessage.data.b(it.errorMessage);
            }
        });
    }

}
