/*
 * Empty binder interface that the long-click receiver q implements.
 */
package h.c.a.b.g.i;

import android.os.IInterface;

public interface p extends IInterface {}
