/*
 * Copies each value of the view-model's location-sent flag into the contact adapter, treating null
 * as false, then redraws all rows so the SMS button and icon follow it.
 */
package app.emergency.help;

import androidx.lifecycle.Observer;

/**
 * Observe the LiveData for application state events.
 */
public class ToggleObserver implements Observer<Boolean> {
    public final EmergencyHelpActivity activity;

    public ToggleObserver(EmergencyHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean enabled) {
        activity.contactAdapter.enabled = enabled != null && enabled;
        activity.contactAdapter.notifyDataSetChanged();
    }
}
