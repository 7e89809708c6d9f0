package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Thin wrapper around the sticky battery status broadcast of the system.
 */
public class BatteryStatus {
    public final Intent batteryIntent;

    public BatteryStatus(Context context) {
        IntentFilter batteryIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver only reads the current sticky intent and registers nothing; the result
        // may be null.
        batteryIntent = context.registerReceiver(null, batteryIntentFilter);
    }
}
