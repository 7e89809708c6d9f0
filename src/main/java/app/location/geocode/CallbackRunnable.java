/*
 * Runs on the main thread for WeakLocationCallback: it looks up the weakly held caller again at
 * run time and delivers the location only if the caller still exists.
 */
package app.location.geocode;

import de.talnolor.data.Location;

public class CallbackRunnable implements Runnable {
  public final WeakLocationCallback owner;
  public final Location location;

  public CallbackRunnable(WeakLocationCallback owner, Location location) {
    this.owner = owner;
    this.location = location;
  }

  @Override
  public void run() {
    Object caller = owner.reference.get();

    if (caller != null) {
      owner.onDeliver(caller, location);
    }
  }

}
