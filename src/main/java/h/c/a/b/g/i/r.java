package h.c.a.b.g.i;

import android.os.IInterface;

public interface r extends IInterface {}
