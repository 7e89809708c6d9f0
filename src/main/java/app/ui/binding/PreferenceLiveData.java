package app.ui.binding;

import android.content.SharedPreferences;
import androidx.lifecycle.MutableLiveData;

/**
 * LiveData implementation backed by an Android {@link SharedPreferences} instance.
 *
 * @param <T> type of the wrapped preference.
 */
public class PreferenceLiveData<T> extends MutableLiveData<T> implements SharedPreferences.OnSharedPreferenceChangeListener
{

    public SharedPreferences preferences;
    public String key;
    public T defaultValue;
    /**
     * True while the object is active; setValue then skips its direct update and waits for the
     * preference listener, so observers are not notified twice.
     */
    public boolean ignoreUpdates;
    public PreferenceAccessor<T> accessor;

    public PreferenceLiveData(SharedPreferences preferences, String key, T defaultValue)
    {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * Creates an LiveData backed by a Boolean SharedPreference.
     *
     * @param preferences SharedPreferences instance to retrieve the value from.
     * @param key         key for the preference
     * @param defaultValue default value if no preference value is set.
     * @return a new PreferenceLiveData instance backed by the given SharedPreference.
     */
    @SuppressWarnings("WeakerAccess")
    public static PreferenceLiveData<Boolean> create(SharedPreferences preferences, String key, boolean defaultValue)
    {
        PreferenceLiveData<Boolean> liveData = new PreferenceLiveData<>(preferences, key, defaultValue);
        liveData.accessor = new PreferenceAccessor<Boolean>()
        {
            @Override
            public Boolean get(PreferenceLiveData<Boolean> instance)
            {
                return instance.preferences.getBoolean(instance.key, instance.defaultValue);
            }

            @Override
            public void set(PreferenceLiveData<Boolean> instance, Boolean value)
            {
                if (value == null)
                {
                    // Null cannot be stored as a primitive boolean, so it falls back to the
                    // default.
                    value = instance.defaultValue;
                }
                instance.preferences.edit().putBoolean(instance.key, value).apply();
            }
        };
        // postValue delivers the value later on the main thread, so it may be read before it
        // arrives.
        liveData.postValue(liveData.accessor.get(liveData));
        return liveData;
    }


    /**
     * The value is always persisted first, and observers are notified here only while no listener
     * is registered.
     */
    @Override
    public synchronized void setValue(T newValue)
    {
        accessor.set(this, newValue);
        if (!ignoreUpdates)
        {
            super.setValue(newValue);
        }
    }

    @Override
    public synchronized void onActive()
    {
        // Reloads the stored value, since it may have changed while no listener was registered.
        ignoreUpdates = true;
        super.setValue(accessor.get(this));
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public synchronized void onInactive()
    {
        ignoreUpdates = false;
        preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        //SharedPreference of different preference
        if (key != null && !key.equals(this.key)) return;

        // Reads back the stored value rather than trusting the new value, so the default applies
        // when the key has been removed.
        super.setValue(accessor.get(this));
    }

    public interface PreferenceAccessor<T>
    {

        T get(PreferenceLiveData<T> instance);

        void set(PreferenceLiveData<T> instance, T newValue);

    }

}
