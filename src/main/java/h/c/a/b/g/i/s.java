/*
 * Handles map-ready calls: code 1 reads a binder for the map delegate. When queryLocalInterface
 * returns a b, that local object is used; otherwise the binder is wrapped in g0. The result,
 * wrapped in h.c.a.b.g.b, goes to the listener in field a.
 */
package h.c.a.b.g.i;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class s extends h.c.a.b.e.d.i_2 implements r {
  public s() {
    super("com.google.android.gms.maps.internal.IOnMapReadyCallback");
  }

  @Override
  public final boolean a(int code, Parcel data, Parcel reply, int flags) {
    if (code != 1)
      return false;
    IBinder binder = data.readStrongBinder();
    b delegate;
    // A null binder gives a null delegate, which is still wrapped and passed on.
    if (binder == null) {
      delegate = null;
    } else {
      IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
      delegate = localInterface instanceof b ? (b) localInterface : new g0(binder);
    }
    ((h.c.a.b.g.l) this).a.a(new h.c.a.b.g.b(delegate));
    reply.writeNoException();
    return true;
  }
}
