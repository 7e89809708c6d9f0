/*
 * Sends a Location over the "IOnLocationChangeListener" binder: a(Location) writes it into the
 * parcel from C() and hands it to b with code 2. No result is read back.
 */
package h.c.a.b.g.i;

import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;

public final class k extends h.c.a.b.e.d.a implements j {
  public k(IBinder binder) {
    super(binder, "com.google.android.gms.maps.internal.IOnLocationChangeListener");
  }

  @Override
  public final void a(Location location) {
    Parcel parcel = C();
    h.c.a.b.e.d.j.a(parcel, location);
    b(2, parcel);
  }
}
