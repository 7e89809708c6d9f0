/*
 * Saves a logging switch's state: each check change is stored under the "logging_enabled"
 * preference, which LogsFragment reads to set the switch.
 */
package app.debug;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * OnCheckedChangeListener implementation which enables or disabled logging.
 */
public final class LoggingSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final SharedPreferences preferences;

    public LoggingSwitchListener(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SharedPreferences preferences = this.preferences;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("logging_enabled", isChecked);
        // apply() writes to disk in the background instead of blocking the UI thread.
        editor.apply();
    }
}
