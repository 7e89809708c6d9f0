/*
 * Declares station data: names, labels, group id, location, time range and icon name, plus
 * messages.
 */
package app.push;

import de.talnolor.data.Location;

public interface Station extends MessageSource {
    String getGroupId();

    String getLabel();

    Location getLocation();

    String getName();

    DateTime getRange();

    String getShortLabel();

    String getIconName();
}
