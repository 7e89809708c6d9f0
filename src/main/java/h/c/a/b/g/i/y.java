/*
 * Calls the "IProjectionDelegate" binder with three codes. Code 1 sends a wrapper and reads back a
 * LatLng. Code 2 sends a LatLng and reads back a wrapper binder. Code 3 sends no arguments and
 * reads an h.c.a.b.g.j.s.
 */
package h.c.a.b.g.i;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;

public final class y extends h.c.a.b.e.d.a implements e {
  public y(IBinder binder) {
    super(binder, "com.google.android.gms.maps.internal.IProjectionDelegate");
  }

  @Override
  public final LatLng b(h.c.a.b.c.b wrapper) {
    Parcel parcel = C();
    h.c.a.b.e.d.j.a(parcel, wrapper);
    Parcel reply = a(1, parcel);
    LatLng latLng = h.c.a.b.e.d.j.a(reply, LatLng.CREATOR);
    // Each reply is recycled only after its value has been read out.
    reply.recycle();
    return latLng;
  }

  @Override
  public final h.c.a.b.g.j.s u() {
    // No arguments are written; the parcel from C() goes straight to a with code 3.
    Parcel parcel = a(3, C());
    h.c.a.b.g.j.s region = h.c.a.b.e.d.j.a(parcel, h.c.a.b.g.j.s.CREATOR);
    parcel.recycle();
    return region;
  }

  @Override
  public final h.c.a.b.c.b b(LatLng latLng) {
    Parcel parcel = C();
    h.c.a.b.e.d.j.a(parcel, latLng);
    Parcel reply = a(2, parcel);
    h.c.a.b.c.b wrapper = h.c.a.b.c.b.a.a(reply.readStrongBinder());
    reply.recycle();
    return wrapper;
  }
}
