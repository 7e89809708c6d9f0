package tile.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.collection.LruCache;

import app.map.util.TileKey;

import java.lang.ref.SoftReference;

/**
 * LRU cache whose size is measured in kilobytes, matching sizeOf.
 */
public class BitmapLruCache extends LruCache<TileKey, BitmapDrawable> {

    public BitmapPool pool;

    public BitmapLruCache(Context context, BitmapPool pool) {
        super(cacheSize(context));
        this.pool = pool;
    }

    /**
     * Calculate the maximum memory (kb) the tile cache may use.
     *
     * One seventh of the available memory is used for the tile cache.
     *
     * @param context to get access the system resources.
     * @return the maximum tile cache size in kb.
     */
    private static int cacheSize(Context context) {
        // Example: a memory class of 192 MB gives 1024 * 192 / 7 = 28086 kB. The large memory
        // class is used only when the app declares a large heap.
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean largeHeap = (context.getApplicationInfo().flags
                & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        int memoryClassBytes = activityManager.getMemoryClass();
        if (largeHeap) {
            memoryClassBytes = activityManager.getLargeMemoryClass();
        }
        return 1024 * memoryClassBytes / 7;
    }

    /**
     * Removed bitmaps are copied as mutable ARGB_8888 before pooling, since the pool only hands
     * out mutable bitmaps.
     */
    @Override
    public void entryRemoved(boolean evicted, TileKey key, BitmapDrawable oldValue,
                             BitmapDrawable newValue) {
        if (pool != null && oldValue.getBitmap() != null) {
            Bitmap copy = oldValue.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            if (copy != null) {
                pool.reusable.add(new SoftReference<>(copy));
            }
        }
    }

    /**
     * Allocation size in kilobytes; integer division rounds a bitmap under 1 kB down to 0.
     */
    @Override
    public int sizeOf(TileKey tile, BitmapDrawable drawable) {
        return drawable.getBitmap().getAllocationByteCount() / 1024;
    }
}
