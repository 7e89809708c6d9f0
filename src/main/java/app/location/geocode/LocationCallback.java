/*
 * Single-method receiver for a resolved Location from a lookup task.
 */
package app.location.geocode;

import de.talnolor.data.Location;

public interface LocationCallback {

  void onLocation(Location loc);

}
