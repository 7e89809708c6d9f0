/*
 * Delivers a location to a weakly held caller on the main thread: onLocation posts a
 * CallbackRunnable only while the caller exists, and onDeliver receives the caller as a strong
 * reference.
 */
package app.location.geocode;

import app.util.AppUtils;

import de.talnolor.data.Location;

import java.lang.ref.WeakReference;

public abstract class WeakLocationCallback<T> implements LocationCallback {

  public final WeakReference<T> reference;

  public WeakLocationCallback(T caller) {
    reference = new WeakReference<T>(caller);
  }

  @Override
  public void onLocation(Location location) {
    // CallbackRunnable checks again, because the caller can be collected between posting and
    // running.
    if (reference.get() != null) {
      CallbackRunnable task = new CallbackRunnable(this, location);
      AppUtils.runOnMainThread(task);
    }
  }

  public abstract void onDeliver(T caller, Location loc);

}
