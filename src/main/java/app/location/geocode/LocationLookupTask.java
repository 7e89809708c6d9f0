/*
 * Base Runnable for reverse lookups. It keeps the listener, point, request type and application
 * context that subclasses read in run.
 */
package app.location.geocode;

import android.content.Context;

import de.talnolor.data.GeoPoint;

public abstract class LocationLookupTask implements Runnable {
  public final LocationCallback listener;
  public final GeoPoint point;
  public final Context context;
  public final int requestType;

  public LocationLookupTask(LocationCallback callback, GeoPoint point, Context context,
                            int requestType) {
    this.listener = callback;
    this.point = point;
    // Keeps the application context, so a task running on a background thread holds no reference
    // to an Activity passed in.
    this.context = context.getApplicationContext();
    this.requestType = requestType;
  }

}
