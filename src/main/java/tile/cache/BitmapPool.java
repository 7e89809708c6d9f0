/*
 * Holds soft references to mutable bitmaps copied out of the memory cache so that later decodes
 * can reuse them. The set is synchronized, and obtain also locks it for the whole scan so that
 * iterating and removing cannot interleave with other callers.
 */
package tile.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class BitmapPool {

    public final Set<SoftReference<Bitmap>> reusable;

    public BitmapPool() {
        this.reusable = Collections.synchronizedSet(new HashSet<SoftReference<Bitmap>>());
    }

    public Bitmap obtain(BitmapFactory.Options withOptions) {
        // This check runs before taking the lock, so an empty pool returns null without blocking.
        if (reusable.isEmpty()) {
            return null;
        }
        Bitmap ret = null;
        try {
            synchronized (reusable) {
                for (Iterator<SoftReference<Bitmap>> it = reusable.iterator(); it.hasNext(); ) {
                    Bitmap b = it.next().get();
                    // Entries whose bitmap was already reclaimed, or that cannot be drawn into,
                    // are pruned as the scan passes them.
                    if (b == null || !b.isMutable()) {
                        it.remove();
                    } else if (b.getWidth() == withOptions.outWidth &&
                            b.getHeight() == withOptions.outHeight &&
                            withOptions.inSampleSize == 1) {
                        // A bitmap matches only if its width and height equal the decode's
                        // outWidth and outHeight and inSampleSize is 1. It is removed from the set
                        // so it is handed out once.
                        ret = b;
                        it.remove();
                        break;
                    }
                }

            }
        } catch (Exception ignore) {
        }
        return ret;
    }

}
