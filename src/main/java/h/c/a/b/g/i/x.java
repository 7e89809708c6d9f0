/*
 * Calls the "ICameraUpdateFactoryDelegate" binder. Each method writes its arguments into the
 * parcel from C() and sends it through a with a fixed code: 7 for a CameraPosition, 10 for bounds
 * plus padding. It turns the returned strong binder into an h.c.a.b.c.b.
 */
package h.c.a.b.g.i;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class x extends h.c.a.b.e.d.a implements a {
  public x(IBinder binder) {
    super(binder, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
  }

  @Override
  public final h.c.a.b.c.b a(CameraPosition position) {
    Parcel parcel = C();
    h.c.a.b.e.d.j.a(parcel, position);
    Parcel reply = a(7, parcel);
    h.c.a.b.c.b update = h.c.a.b.c.b.a.a(reply.readStrongBinder());
    // The binder is read before recycle, because a recycled Parcel must not be read again.
    reply.recycle();
    return update;
  }

  @Override
  public final h.c.a.b.c.b a(LatLngBounds bounds, int padding) {
    Parcel parcel = C();
    h.c.a.b.e.d.j.a(parcel, bounds);
    // Padding is written after the bounds, and the receiving side must read them in that order.
    parcel.writeInt(padding);
    Parcel reply = a(10, parcel);
    h.c.a.b.c.b update = h.c.a.b.c.b.a.a(reply.readStrongBinder());
    reply.recycle();
    return update;
  }
}
