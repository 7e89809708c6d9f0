package app.location.geocode;

import app.core.location.LocationResult;
import app.location.tracking.LocationStatus;

import de.talnolor.data.Location;

import g.o.s;

/**
 * Posts each location as a successful LocationResult to the held s instance; the resolver argument
 * is ignored.
 */
public class LiveDataLocationCallback implements LocationCallback {
  public final s liveData;

  public LiveDataLocationCallback(LocationResolver resolver, s liveData) {
    this.liveData = liveData;
  }

  @Override
  public void onLocation(Location location) {
    liveData.a(new LocationResult(location, LocationStatus.SUCCESS));
  }
}
