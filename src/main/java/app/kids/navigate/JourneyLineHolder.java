/*
 * Pairs a Context with a ConnectionTextFormatter built from that same context and exposes both as
 * final fields of an EventSource.
 */
package app.kids.navigate;

import android.content.Context;

import app.tracking.api.EventSource;
import app.util.ConnectionTextFormatter;

public class JourneyLineHolder implements EventSource {
    public final Context context;
    public final ConnectionTextFormatter lineFormatter;

    public JourneyLineHolder(Context context) {
        this.context = context;
        this.lineFormatter = new ConnectionTextFormatter(context);
    }
}
