package app.location.geocode;

import app.location.tracking.LocationResult;
import app.location.tracking.LocationStatus;

import de.talnolor.data.Location;

import androidx.lifecycle.MutableLiveData;

/**
 * Posts each location as a successful LocationResult to the held live data; the resolver argument
 * is ignored.
 */
public class LiveDataLocationCallback implements LocationCallback {
  public final MutableLiveData liveData;

  public LiveDataLocationCallback(LocationResolver resolver, MutableLiveData liveData) {
    this.liveData = liveData;
  }

  @Override
  public void onLocation(Location location) {
    liveData.postValue(new LocationResult(location, LocationStatus.SUCCESS));
  }
}
