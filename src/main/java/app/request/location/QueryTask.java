package app.request.location;

import app.search.t2.ListenerHub;

import de.talnolor.data.Location;

import java.util.List;

/**
 * Base for location queries, that forwards received locations to all registered listeners.
 */
public abstract class QueryTask extends ListenerHub<LocationSearchListener>
{
  /** send request. */
  public abstract void execute();

  /**
   * Forwards the received locations to every listener registered on the enclosing task.
   */
  public class LocationBroadcaster extends ListenerHub<LocationSearchListener>.Broadcaster implements LocationSearchListener
  {
    @Override
    public void onLocationsReceived(List<Location> locations)
    {
      // The lock on the enclosing task keeps the listener list from being changed while it is
      // iterated.
      synchronized ( QueryTask.this ) {
        for ( LocationSearchListener l : listeners ) {
          l.onLocationsReceived(locations);
        }
      }
    }
  }
}
