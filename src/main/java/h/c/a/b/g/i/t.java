/*
 * Empty binder interface that the marker-click receiver u implements.
 */
package h.c.a.b.g.i;

import android.os.IInterface;

public interface t extends IInterface {}
