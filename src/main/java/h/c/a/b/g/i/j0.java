/*
 * Turns camera-idle calls on the "com.google.android.gms.maps.internal.IOnCameraIdleListener"
 * binder into app camera events. For code 1 it reads the current CameraPosition from the
 * component's map. It then builds a CameraEvent from the target point, zoom (c), bearing (e), tilt
 * (d) and the component's bounds, and passes it to callback.onCameraIdle.
 */
package h.c.a.b.g.i;

import android.os.Parcel;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import app.map.google.camera.CameraEvent;
import app.map.layers.camera.CameraSettings;
import de.talnolor.data.GeoPoint;
import de.talnolor.googlemap.component.GoogleMapComponent;

public abstract class j0 extends h.c.a.b.e.d.i_2 implements i0 {
  public j0() {
    super("com.google.android.gms.maps.internal.IOnCameraIdleListener");
  }

  @Override
  public final boolean a(int code, Parcel data, Parcel reply, int flags) {
    if (code != 1)
      return false;
    // The cast needs this object to be an h.c.a.b.g.s whose field a holds a CameraIdleHandler. Any
    // other holder fails with ClassCastException.
    GoogleMapComponent.CameraIdleHandler handler = (GoogleMapComponent.CameraIdleHandler) ((h.c.a.b.g.s) this).a;
    // With no map attached, nothing is reported, yet the reply below still signals success.
    if (handler.component.map != null) {
      CameraPosition position = handler.component.map.a();
      // camera positions close to 0/0 are not reported
      if ((!(Math.abs(position.b.b) < 5.0) || !(Math.abs(position.b.c) < 5.0)) && handler.component.callback != null) {
        LatLng target = position.b;
        double latitude = target.b;
        double longitude = target.c;
        GeoPoint point = new GeoPoint(latitude, longitude);
        CameraSettings settings = new CameraSettings();
        settings.setZoom(position.c);
        settings.setBearing(position.e);
        settings.setTilt(position.d);
        settings.bounds = handler.component.getBounds();
        CameraEvent event = new CameraEvent(point, settings);
        handler.component.callback.onCameraIdle(event);
      }
    }
    reply.writeNoException();
    return true;
  }
}
