/*
 * Handles map-click calls: for code 1 it reads the clicked LatLng from data. If location
 * permission is granted, it first runs a location request built around a ClickLocationCallback
 * that holds the handler and position. Otherwise it calls handleMapClick directly.
 */
package h.c.a.b.g.i;

import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;

import app.map.google.location.ClickLocationCallback;
import de.talnolor.googlemap.component.GoogleMapComponent;

public abstract class m extends h.c.a.b.e.d.i_2 implements l {
  public m() {
    super("com.google.android.gms.maps.internal.IOnMapClickListener");
  }

  @Override
  public final boolean a(int code, Parcel data, Parcel reply, int flags) {
    // Any other code returns false and leaves reply untouched.
    if (code != 1)
      return false;
    LatLng position = h.c.a.b.e.d.j.a(data, LatLng.CREATOR);
    GoogleMapComponent.MapClickHandler handler = (GoogleMapComponent.MapClickHandler) ((h.c.a.b.g.t) this).a;
    if (handler.component.locationPermissionChecker.isGranted()) {
      // The request object is created and run right here; its outcome reaches the app only through
      // ClickLocationCallback.
      handler.component.locationService.createLocationRequest(new ClickLocationCallback(handler, position)).run();
    } else {
      handler.handleMapClick(position);
    }
    reply.writeNoException();
    return true;
  }
}
