package app.ui.binding;

import android.os.Looper;
import androidx.lifecycle.MutableLiveData;

/**
 * {@link MutableLiveData} whose initial value is set with {@link MutableLiveData#setValue(Object)} on the main thread
 * and with {@link MutableLiveData#postValue(Object)} on any other thread.
 *
 * @param <T> type of data held by this instance
 */
public class ThreadSafeLiveData<T> extends MutableLiveData<T>
{

    /**
     * Creates a ThreadSafeLiveData initialized with the given value.
     *
     * @param data initial value
     */
    @SuppressWarnings("WeakerAccess")
    public ThreadSafeLiveData(T data)
    {
        // setValue may be called only on the main thread, so other threads must post the value,
        // and it arrives later.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            setValue(data);
        }
        else
        {
            postValue(data);
        }
    }

}
