package app.tiles.cache;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import app.map.gesture.MapInvalidateHandler;
import app.map.gesture.MapTransform;
import app.map.tiles.TileSource;
import app.map.util.Result;
import app.map.util.TileKey;
import tile.cache.FileTileCache;
import tile.cache.TileCache;


import de.talnolor.haconmap.view.MapView;

import java.io.File;
import java.util.List;

/**
 * TileCache with support for various sources (layers)
 */
public abstract class BaseTileCache implements CacheListener {

    // also has a cache and can write tiles there
    public final TileCache storage;
    public MapView mapView;
    public MapInvalidateHandler statusListener;
    public TileSource tileSource;

    public Context context;

    public BaseTileCache(Context context, TileSource tileSource, MapView mapView, MapInvalidateHandler invalidateHandler, TileCache tileCache) {
        if (tileCache == null) {
            this.storage = new TileCache(context);
        } else {
            this.storage = tileCache;
        }
        this.mapView = mapView;
        this.statusListener = invalidateHandler;
        this.tileSource = tileSource;
        // Links the source back to this cache; a source used by two caches only keeps the last
        // one.
        tileSource.bitmapCache = this;
        this.context = context;
    }

    /**
     * Clears the whole cache: the tiles in memory and the cached tile files.
     */
    public void clearCache() {
        TileCache storage = this.storage;
        // The write lock keeps readers out while memory and files are removed; an exception in the
        // loop would leave the lock held.
        storage.lock.writeLock().lock();
        // trimToSize(-1) evicts every entry of the memory cache.
        storage.memoryCache.trimToSize(-1);
        FileTileCache fileCache = (FileTileCache) storage.diskCache;
        for (File file : fileCache.collectFiles(fileCache.cacheDir)) {
            long length = file.length();
            try {
                if (file.delete()) {
                    // The shared size counter only drops for files that were actually deleted.
                    FileTileCache.currentSize -= length;
                }
            } catch (SecurityException e) {
                Log.e("FileWriterCache", "Error clearing cache: " + e.getMessage());
            }
        }
        storage.lock.writeLock().unlock();
    }

    /*
     * @param tileKey the tile the drawable belongs to
     * @param drawable the actual tile which we have to display
     */
    public void storeTile(TileKey tileKey, BitmapDrawable drawable) {
        boolean isVisible = false;
        // Check to see if the tile is visible and is needed (check again, as it might have changed)
        if (tileKey.zoom == mapView.getTargetZoom()) {
            MapTransform transform = mapView.mapTransform;
            List<TileKey> allcurrent = transform.cachedTiles;
            if (allcurrent == null) {
                // When the tile list has not been computed yet it is built first; the list is then
                // taken from the map view's transform.
                transform.getTiles("");
                allcurrent = mapView.mapTransform.cachedTiles;
            }
            for (int i = 0; i < allcurrent.size(); i++) {
                TileKey t2 = allcurrent.get(i);
                // Compares only x and y, since the zoom was already checked above.
                if (t2.x == tileKey.x && t2.y == tileKey.y) {
                    isVisible = true;
                    break;
                }
            }
        }
        if (!isVisible) {
            statusListener.sendStateMessage(Result.NOT_NEEDED);
            // The last argument tells putTile whether the tile is currently visible.
            storage.putTile(tileSource, tileKey, drawable, false);
        } else {
            statusListener.sendStateMessage(Result.SUCCESS);
            storage.putTile(tileSource, tileKey, drawable, true);
        }
    }

    /*
     * Gets a tile from the cache, if present
     */
    public abstract Drawable getTile(TileKey tileKey);

    public abstract void deactivate(boolean clear);

    /**
     * A paused cache answers only from the tiles it holds and requests no new ones.
     */
    public abstract void setPaused(boolean paused);

    /**
     * Activate a tile source like local file cache, zip file, download, etc.
     *
     * @return False if the loading of the source failed, true otherwise.
     */
    public abstract boolean activateSource(CacheSource cs);

    /**
     * Enumeration of the possible cache sources.
     */
    public enum CacheSource {
        FILESYSTEM, DOWNLOAD, ZIPFILE
    }
}
