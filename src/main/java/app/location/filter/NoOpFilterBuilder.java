/*
 * Supplies a shared builder whose listener ignores every callback and whose setMaxAge discards its
 * argument, so maxAge stays 0.
 */
package app.location.filter;

import app.location.tracking.LocationFix;
import app.location.tracking.LocationListener;

public final class NoOpFilterBuilder extends FilterBuilder {
  public static FilterBuilder instance = null;

  public NoOpFilterBuilder(LocationListener callback) {
    super(callback);
  }

  /**
   * Creates the shared instance lazily on the first call; later calls return that same object.
   */
  public static FilterBuilder getInstance() {
    if (instance == null) {
      instance = new NoOpFilterBuilder(new NoOpCallback());
    }
    return instance;
  }

  @Override
  public FilterBuilder setMaxAge(long maxAgeMillis) {
    return this;
  }

  public static class NoOpCallback implements LocationListener {
    @Override
    public void onLocationStopped() {

    }

    @Override
    public void onLocationUpdate(LocationFix location) {

    }

    @Override
    public void onLocationError(LocationListener.LocationError locationError) {

    }
  }
}
