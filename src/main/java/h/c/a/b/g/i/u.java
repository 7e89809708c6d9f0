/*
 * Handles marker-click calls and replies whether the click was consumed. For code 1 it wraps the
 * marker binder and asks the marker's f(). If that is false, it looks up a Location and a Journey
 * for the marker and reports each to the component callback. The reply holds false only when the
 * found location lies in a shown journey or connection; every other completed path writes true.
 */
package h.c.a.b.g.i;

import android.os.Parcel;
import android.os.RemoteException;

import app.map.data.Journey;
import app.map.layers.model.LiveItem;
import app.map.layers.model.LocationItem;
import de.talnolor.data.Location;
import de.talnolor.googlemap.component.GoogleMapComponent;

public abstract class u extends h.c.a.b.e.d.i_2 implements t {
  public u() {
    super("com.google.android.gms.maps.internal.IOnMarkerClickListener");
  }

  @Override
  public final boolean a(int code, Parcel data, Parcel reply, int flags) {
    // Stays false only on the journey-or-connection early return; all later paths set it to true.
    boolean consumed = false;
    if (code != 1)
      return false;
    h.c.a.b.e.d.n markerDelegate = h.c.a.b.e.d.o.a(data.readStrongBinder());
    h.c.a.b.g.b.g_2 listener = ((h.c.a.b.g.m) this).a;
    h.c.a.b.g.j.h_2 marker = new h.c.a.b.g.j.h_2(markerDelegate);
    GoogleMapComponent.MarkerClickHandler handler = (GoogleMapComponent.MarkerClickHandler) listener;
    if (handler == null) {
      throw null;
    }
    boolean suppressed;
    try {
      if (false) {
        throw (RemoteException) null;
      }
      suppressed = marker.a.f();
    } catch (RemoteException e) {
      // A remote failure escapes as h.c.a.b.g.j.m before any reply is written.
      throw new h.c.a.b.g.j.m(e);
    }
    // When f() is true, no lookup or callback runs, yet the click is still reported as consumed.
    if (!suppressed) {
      Location location = handler.component.findLocationToMarker(marker);
      if (handler.component.callback != null && location != null) {
        // a location of a shown journey or connection leaves the click unconsumed
        if (handler.component.isLocationInJourneyOrConnection(location)) {
          reply.writeNoException();
          h.c.a.b.e.d.j.a(reply, consumed);
          return true;
        }
        handler.component.callback.onItemSelected(new LocationItem(location));
      }
      // The journey lookup runs even after a location was reported. One marker can therefore raise
      // both onItemSelected and onJourneySelected.
      Journey journey = handler.component.findJourneyToMarker(marker);
      if (handler.component.callback != null && journey != null) {
        handler.component.callback.onJourneySelected(new LiveItem(journey));
      }
    }
    consumed = true;
    reply.writeNoException();
    h.c.a.b.e.d.j.a(reply, consumed);
    return true;
  }
}
