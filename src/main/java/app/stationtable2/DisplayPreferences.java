/*
 * Holds the station board display choices: two switch fields read from global settings, and two
 * observable modes for countdown and grouped departures. The context constructor seeds each mode's
 * default from configured settings, lets a legacy two-character stored string override it, and
 * binds the mode to the "stboardmodus" shared preferences. The other constructor wraps given
 * values in plain live data without touching preferences.
 */
package app.stationtable2;

import android.content.Context;

import app.base.AppConfig;
import app.base.BaseConfig;
import app.storage.StorageManager;
import app.ui.binding.PreferenceLiveData;
import app.ui.binding.ThreadSafeLiveData;

public class DisplayPreferences {
    public boolean isCountdownEnabled;
    public boolean isGrouped;
    public final androidx.lifecycle.MutableLiveData<Boolean> countdownMode;
    public final androidx.lifecycle.MutableLiveData<Boolean> groupMode;

    /**
     * Both constructors call this, so the switch fields are filled before construction ends. The
     * countdown switch defaults to on and grouping to off when the settings lack them.
     */
    public final void readSwitches() {
        BaseConfig config = AppConfig.instance;
        this.isCountdownEnabled = config.settings.getBoolean("STATIONTABLE_COUNTDOWN_SWITCH", true);
        this.isGrouped = config.settings.getBoolean("GROUPED_DEPARTURES", false);
    }

    public DisplayPreferences(Context context) {
        boolean countdownDefault = AppConfig.instance.settings.getBoolean("COUNTDOWN_ON_BY_DEFAULT", false);
        // Legacy stored mode: the first digit selects countdown mode, the second grouped departures
        String storedMode = StorageManager.openStore("stboardmodus").getString("stboardmodus");
        // Strings shorter than two characters are ignored and the setting default stays. Example:
        // "24" makes both defaults true and "13" makes both false. A non-digit character makes
        // parseInt throw, the exception is swallowed, and the default stays.
        if (storedMode != null && storedMode.length() >= 2) {
            try {
                countdownDefault = Integer.parseInt(storedMode.substring(0, 1)) == 2;
            } catch (Exception e) {
            }
        }
        // Both modes live in the same preferences file under separate keys.
        this.countdownMode = PreferenceLiveData.create(context.getSharedPreferences("stboardmodus", Context.MODE_PRIVATE), "countdownMode", countdownDefault);
        boolean groupedDefault = AppConfig.instance.settings.getBoolean("GROUPED_DEPARTURES_BY_DEFAULT", false);
        // The store is read again here instead of reusing the string from above. The same length
        // rule applies, but the second character must be 4.
        storedMode = StorageManager.openStore("stboardmodus").getString("stboardmodus");
        if (storedMode != null && storedMode.length() >= 2) {
            try {
                groupedDefault = Integer.parseInt(storedMode.substring(1, 2)) == 4;
            } catch (Exception e2) {
            }
        }
        this.groupMode = PreferenceLiveData.create(context.getSharedPreferences("stboardmodus", Context.MODE_PRIVATE), "groupMode", groupedDefault);
        readSwitches();
    }

    public DisplayPreferences(boolean countdown, boolean grouped) {
        readSwitches();
        this.countdownMode = new ThreadSafeLiveData<>(Boolean.valueOf(countdown));
        this.groupMode = new ThreadSafeLiveData<>(Boolean.valueOf(grouped));
    }
}
