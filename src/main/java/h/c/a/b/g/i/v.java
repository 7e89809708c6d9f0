/*
 * Empty binder interface that the marker-drag receiver w implements.
 */
package h.c.a.b.g.i;

import android.os.IInterface;

public interface v extends IInterface {}
