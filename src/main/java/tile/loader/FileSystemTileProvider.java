/*
 * Loads tiles from files in FileTileCache's cache directory, named by the source's tile path plus
 * ".tile". It runs on a pool sized by TILES_THREADS_FILESYSTEM (default 8). A file older than the
 * TILES_CACHE_INTERVAL interval (default WEEK) is still returned, but its drawable's state is set
 * to {-1}. Missing files and read errors yield null.
 */
package tile.loader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import app.map.util.TileKey;
import app.map.util.TimeInterval;
import app.tiles.cache.CacheListener;
import app.map.tiles.TileSource;
import tile.cache.FileTileCache;

import app.convert.ConverterUtils;

import de.talnolor.app.MainConfig;

import java.io.File;

public class FileSystemTileProvider extends TileProvider {

    public final TimeInterval cacheSettings;

    public FileSystemTileProvider(Context context, TileSource tileSource, final CacheListener callback) {
        super(context,
                MainConfig.instance.settings.getInt("TILES_THREADS_FILESYSTEM", 8),
                callback,
                tileSource);
        this.cacheSettings = TimeInterval.valueOf(MainConfig.instance.settings.getString("TILES_CACHE_INTERVAL", "WEEK"));
    }

    @Override
    public Runnable createTask() {
        return new FileSystemTileTask(this.context);
    }

    public class FileSystemTileTask extends TileLoaderTask {

        public FileSystemTileTask(Context context) {
            super(context);
        }

        @Override
        public BitmapDrawable load(final TileKey pTile) {
            if (tileSource == null) {
                return null;
            }
            File f = new File(FileTileCache.getTileCacheDir(context), tileSource.getTilePath(pTile) + ".tile");
            if (f.exists()) {
                try {
                    BitmapDrawable res = null;
                    // The read lock pairs with the write lock that TileCache.putTile holds while
                    // storing, so a file is not decoded while it is being written.
                    tileSource.lock.readLock().lock();
                    try {
                        res = tileSource.loadBitmapFromFile(f.getPath());
                    } finally {
                        tileSource.lock.readLock().unlock();
                    }

                    long time = System.currentTimeMillis();
                    // For example, with an interval of 86,400,000 ms (one day), a file last
                    // modified 25 hours ago falls before the cutoff and is marked.
                    boolean isPlaceholder = f.lastModified() < (time - cacheSettings.millis);
                    if (isPlaceholder) {
                        res.setState(new int[]{-1});
                    }
                    return res;
                } catch (Exception e) {
                    String errorMessage = "" + e.getClass() + ": " + e.getMessage();
                }
            }
            return null;
        }

    }
}
