/*
 * Carries the Android context and a compact-time flag that DialRequestViewModel uses when
 * formatting request times.
 */
package app.kids.dial;

import android.content.Context;

import app.tracking.api.EventReceiver;

public class DialEnvironment implements EventReceiver {

    public final Context context;
    public boolean compactTime = false;

    public DialEnvironment(Context context) {
        this.context = context;
    }
}
