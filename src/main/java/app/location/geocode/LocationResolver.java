/*
 * Starts a reverse lookup of a point with the HCI service task, or with the Geocoder task when the
 * LOCATION_REVERSE_LOOKUP_USE_HCI setting is false. The task runs on a new thread, or on the
 * caller's thread when blocking. lookupBlocking uses the built-in callback, which stores the
 * delivered location in the location field.
 */
package app.location.geocode;

import android.content.Context;

import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

public class LocationResolver {
  public Context context;
  public Location location;
  public LocationCallback callback = new LocationCallback() {
    @Override
    public void onLocation(Location loc) {
      location = loc;
    }
  };

  public LocationResolver(Context context) {
    this.context = context.getApplicationContext();
  }

  public void lookupAsync(GeoPoint point, int requestType, LocationCallback callback) {
    lookup(context, point, requestType, callback, false);
  }

  public final void lookup(Context context, GeoPoint point, int requestType, LocationCallback callback,
                      boolean blocking) {
    boolean useHci = MainConfig.instance.settings.getBoolean("LOCATION_REVERSE_LOOKUP_USE_HCI", true);
    Runnable task;
    if (useHci) {
      task = new HciLocationTask(callback, point, context, requestType);
    } else {
      task = new GeocoderLocationTask(callback, point, context, requestType);
    }

    if (!blocking) {
      new Thread(task).start();
    } else {
      task.run();
    }
  }

  /**
   * Returns the location field after the task has run. The field is not cleared first, so when
   * nothing is delivered during the run, the previous value or null comes back.
   */
  public Location lookupBlocking(GeoPoint point, int requestType) {
    lookup(context, point, requestType, callback, true);
    return location;
  }
}
