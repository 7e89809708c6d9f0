/*
 * Listener that, besides the base response events, receives the locations a search found.
 */
package app.request.location;

import app.search.t2.ResponseListener;

import de.talnolor.data.Location;

import java.util.List;

public interface LocationSearchListener extends ResponseListener
{
  void onLocationsReceived(List<Location> locations);
}
