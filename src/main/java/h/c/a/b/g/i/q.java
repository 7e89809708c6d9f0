/*
 * Handles map long-click calls: for code 1 it reads the pressed LatLng. If the component has a
 * callback, it reports the press as a selected PointItem at that latitude (b) and longitude (c).
 */
package h.c.a.b.g.i;

import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;

import app.map.layers.model.PointItem;
import de.talnolor.data.GeoPoint;
import de.talnolor.googlemap.component.GoogleMapComponent;

public abstract class q extends h.c.a.b.e.d.i_2 implements p {
  public q() {
    super("com.google.android.gms.maps.internal.IOnMapLongClickListener");
  }

  @Override
  public final boolean a(int code, Parcel data, Parcel reply, int flags) {
    if (code != 1)
      return false;
    LatLng position = h.c.a.b.e.d.j.a(data, LatLng.CREATOR);
    GoogleMapComponent.MapClickHandler handler = (GoogleMapComponent.MapClickHandler) ((h.c.a.b.g.u) this).a;
    // Without a callback the press is dropped but still acknowledged as handled.
    if (handler.component.callback != null) {
      handler.component.callback.onItemSelected(new PointItem(new GeoPoint(position.b, position.c)));
    }
    reply.writeNoException();
    return true;
  }
}
