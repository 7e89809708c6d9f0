/*
 * Two-level tile cache: an LRU of drawables in memory, backed by a disk store. getTile checks
 * memory first and falls back to disk only while enabled is true, copying a disk hit into memory.
 * putTile optionally fills memory and always writes a PNG copy to disk. The cache lock guards
 * memory access, and each tile source's own lock guards its disk files. In getTile the source lock
 * is taken inside the cache lock.
 */
package tile.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.collection.LruCache;

import app.map.util.TileKey;
import app.map.tiles.TileSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class TileCache {

    public final ReadWriteLock lock = new ReentrantReadWriteLock();
    public boolean enabled = false;
    public boolean lowMemory;

    public final BitmapPool bitmapPool;
    public final LruCache<TileKey, BitmapDrawable> memoryCache;
    public final TileStore diskCache;

    public TileCache(Context context) {
        bitmapPool = new BitmapPool();
        // The LRU is given the same pool, so bitmaps it drops are copied into the pool for reuse.
        memoryCache = new BitmapLruCache(context, bitmapPool);
        diskCache = new FileTileCache(context);
    }

    public Drawable getTile(TileSource tileSource, TileKey tileId) {
        lock.readLock().lock();
        try {
            Drawable d = memoryCache.get(tileId);
            // With enabled false, a memory miss returns null, because the disk is never consulted.
            if (enabled && d == null) {
                tileSource.lock.readLock().lock();
                try {
                    d = diskCache.load(tileSource, tileId);
                } finally {
                    tileSource.lock.readLock().unlock();
                }
                // Only bitmap drawables fit the memory LRU; other disk results are returned but
                // not cached.
                if (d != null && d instanceof BitmapDrawable) {
                    memoryCache.put(tileId, (BitmapDrawable) d);
                }
            }
            return d;
        } finally {
            lock.readLock().unlock();
        }
    }

    public void putTile(TileSource tileSource, TileKey tileId,
                        BitmapDrawable d, boolean putIntoMemoryCache) {
        if (d == null) {
            return;
        }
        if (putIntoMemoryCache) {
            lock.writeLock().lock();
            try {
                memoryCache.put(tileId, d);
            } finally {
                lock.writeLock().unlock();
            }
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Compression runs outside both locks, and only the store call holds the source's write
        // lock. Quality 100 has no effect on lossless PNG.
        d.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] data = bos.toByteArray();
        tileSource.lock.writeLock().lock();
        try {
            diskCache.store(tileSource, tileId, new ByteArrayInputStream(data));
        } finally {
            tileSource.lock.writeLock().unlock();
        }
    }
}
