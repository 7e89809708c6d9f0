/*
 * Empty binder interface that the map-click receiver m implements.
 */
package h.c.a.b.g.i;

import android.os.IInterface;

public interface l extends IInterface {}
