package app.emergency.help;

import g.o.t;

/**
 * Observe the LiveData for application state events.
 */
public class ToggleObserver implements t<Boolean> {
    public final EmergencyHelpActivity activity;

    public ToggleObserver(EmergencyHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Boolean enabled) {
        activity.contactAdapter.enabled = enabled != null && enabled;
        activity.contactAdapter.notifyDataSetChanged();
    }
}
