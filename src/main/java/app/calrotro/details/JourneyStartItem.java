/*
 * Start row of the list: always the departure of its section, with view type 0 so the adapter uses
 * the start layout with its hint.
 */
package app.calrotro.details;

import app.push.ConnectionSection;
import app.tracking.api.EventSink;

public class JourneyStartItem extends StopTimeItem {

    public JourneyStartItem(ConnectionSection section, boolean highlighted, EventSink formatter) {
        super(section, true, highlighted, formatter);
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
