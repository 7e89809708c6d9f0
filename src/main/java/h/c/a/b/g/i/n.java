/*
 * Empty binder interface that the map-loaded receiver o implements.
 */
package h.c.a.b.g.i;

import android.os.IInterface;

public interface n extends IInterface {}
