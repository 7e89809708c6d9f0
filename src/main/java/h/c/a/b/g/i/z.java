/*
 * Calls the "IUiSettingsDelegate" binder. Each method writes one boolean into a fresh parcel from
 * C() and hands it to b under its own code: c 3, d 2, e 18, g 6, h 1, i 7, j 16. No result is read
 * back, so callers learn nothing about the outcome.
 */
package h.c.a.b.g.i;

import android.os.IBinder;
import android.os.Parcel;

public final class z extends h.c.a.b.e.d.a implements f_2 {
  public z(IBinder binder) {
    super(binder, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
  }

  /**
   * The code passed to b, not the method name, decides which setting the receiver changes, so
   * changing a code redirects the call.
   */
  @Override
  public final void c(boolean enabled) {
    Parcel parcel = C();
    h.c.a.b.e.d.j.a(parcel, enabled);
    b(3, parcel);
  }

  @Override
  public final void d(boolean enabled) {
    Parcel parcel = C();
    h.c.a.b.e.d.j.a(parcel, enabled);
    b(2, parcel);
  }

  @Override
  public final void e(boolean enabled) {
    Parcel parcel = C();
    h.c.a.b.e.d.j.a(parcel, enabled);
    b(18, parcel);
  }

  @Override
  public final void g(boolean enabled) {
    Parcel parcel = C();
    h.c.a.b.e.d.j.a(parcel, enabled);
    b(6, parcel);
  }

  @Override
  public final void h(boolean enabled) {
    Parcel parcel = C();
    h.c.a.b.e.d.j.a(parcel, enabled);
    b(1, parcel);
  }

  @Override
  public final void i(boolean enabled) {
    Parcel parcel = C();
    h.c.a.b.e.d.j.a(parcel, enabled);
    b(7, parcel);
  }

  @Override
  public final void j(boolean enabled) {
    Parcel parcel = C();
    h.c.a.b.e.d.j.a(parcel, enabled);
    b(16, parcel);
  }
}
