package app.ui.binding;

import android.util.Log;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 *
 * @param <T> type of wrapped data
 */
public class SingleLiveEvent<T> implements Bindable<T>
{
    /**
     * The single backing LiveData; every observer passed to observe is registered on it.
     */
    public final MutableLiveData<T> liveData = new MutableLiveData<>();
    public final AtomicBoolean pending = new AtomicBoolean(false);

    /**
     * Sets the observer of this {@link MutableLiveData}. Implements only one, single consumer.
     *
     * @param owner of the lifecycle
     * @param observer consumer of this event stream
     */
    public void observe(LifecycleOwner owner, final Observer<T> observer)
    {
        if (liveData.hasObservers())
        {
            // With several observers, only the first one to run after a setValue receives the
            // event.
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }

        liveData.observe(owner, new Observer<T>()
        {
            @Override
            public void onChanged(@Nullable T t)
            {
                // compareAndSet lets exactly one delivery consume each event, so later or extra
                // observers and re-subscriptions get nothing for it.
                if (pending.compareAndSet(true, false))
                {
                    observer.onChanged(t);
                }
            }
        });
    }

    /**
     * Updates the state by triggering {@link Observer#onChanged}.
     * @param t new value
     */
    public void setValue(@Nullable T t)
    {
        // The flag is raised before posting, so that delivery finds it set; posting lets this be
        // called from any thread.
        pending.set(true);
        liveData.postValue(t);
    }
}
