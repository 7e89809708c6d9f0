/*
 * Handles map-loaded calls: code 1 calls a() on the MapLoadedHandler held in field a of this
 * h.c.a.b.g.p and then writes a success reply. Nothing is read from data.
 */
package h.c.a.b.g.i;

import android.os.Parcel;

import de.talnolor.googlemap.component.GoogleMapComponent;

public abstract class o extends h.c.a.b.e.d.i_2 implements n {
  public o() {
    super("com.google.android.gms.maps.internal.IOnMapLoadedCallback");
  }

  @Override
  public final boolean a(int code, Parcel data, Parcel reply, int flags) {
    if (code != 1)
      return false;
    ((GoogleMapComponent.MapLoadedHandler) ((h.c.a.b.g.p) this).a).a();
    reply.writeNoException();
    return true;
  }
}
