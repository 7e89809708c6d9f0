package app.tiles.cache;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import app.map.gesture.MapInvalidateHandler;
import app.map.tiles.TileSource;
import app.map.util.Result;
import app.map.util.StatefulBitmapDrawable;
import app.map.util.TileKey;
import tile.cache.TileCache;
import tile.loader.FileSystemTileProvider;
import tile.loader.OnlineTileProvider;
import tile.loader.PlaceholderTileProvider;
import tile.loader.TileProvider;
import tile.loader.ZipTileProvider;

import de.talnolor.haconmap.view.MapView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A cache for tiles which may come from multiple sources: File
 * system, download, zip-file, etc
 */
public class LayeredTileCache extends BaseTileCache {

    // current and new tile requests in line
    public final ConcurrentLinkedQueue<TileKey> pending = new ConcurrentLinkedQueue<>();
    // the available tile providers
    public final List<TileProvider> loaders = new LinkedList<TileProvider>();
    /**
     * Placeholder used when no real loader is available; activateSource removes it as soon as a
     * real loader is added.
     */
    public final TileProvider defaultLoader;
    // lookup table for tileProvider
    public final Map<CacheSource, TileProvider> loadersBySource = new HashMap<CacheSource, TileProvider>();

    public boolean active;
    // current requests of new tiles are tagged with this token; old ones belong to old requests
    // and we need to be able to identify both here
    public Object token;

    public LayeredTileCache(Context context, TileSource tileSource, MapView mapView) {
        super(context, tileSource, mapView, new MapInvalidateHandler(mapView), new TileCache(context));

        loadersBySource.put(CacheSource.FILESYSTEM, null);
        loadersBySource.put(CacheSource.DOWNLOAD, null);
        loadersBySource.put(CacheSource.ZIPFILE, null);

        this.defaultLoader = new PlaceholderTileProvider(context, this.tileSource, this);
        loaders.add(defaultLoader);
    }

    /**
     * Activate a tile source like local file cache, zip file, download, etc.
     *
     * @return False if the loading of the source failed, true otherwise.
     */
    @Override
    public boolean activateSource(CacheSource cs) {
        TileProvider loader = null;
        boolean shouldAdd = false;
        // Only a key that is present and mapped to null is activated; repeated calls for an active
        // source return false without changes.
        if (loadersBySource.containsKey(cs) && loadersBySource.get(cs) == null) {
            // make sure this is only executed once per source
            Context con = this.context;
            TileSource source = this.tileSource;
            switch (cs) {
                case FILESYSTEM:
                    loader = new FileSystemTileProvider(con, source, this);
                    break;
                case DOWNLOAD:
                    loader = new OnlineTileProvider(con, source, this);
                    break;
                case ZIPFILE: {
                    try {
                        loader = new ZipTileProvider(con, source, this);
                    } catch (Exception e) {
                        Log.w("Talnolor Log", "Activation of module 'zip' failed!");
                    }
                    // A failed zip provider leaves the map entry null, so a later call tries
                    // again.
                    if (loader == null) {
                        return false;
                    }
                }
            }
            loadersBySource.put(cs, loader);
            // LinkedList.add always returns true, so every newly created loader counts as added.
            shouldAdd = loaders.add(loader);
            if (shouldAdd && active) {
                // When the cache is inactive the executor is left for onAttach to start.
                loader.ensureExecutor();
            }
        }
        if (shouldAdd) {
            // if the source could be activated (loading does not fail), we can remove the
            // defaultLoader safely.
            loaders.remove(defaultLoader);
        }
        return shouldAdd;
    }

    @Override
    public void deactivate(boolean clear) {
        // Executors are shut down, not awaited, so running tasks can still finish and call
        // storeTile afterwards.
        for (TileProvider loader : loaders) {
            if (loader.executor != null) {
                loader.executor.shutdown();
            }
            loader.executor = null;
            if (clear) {
                loader.clearQueues();
            }
        }
        active = false;

        // invalidate any tiles that might be in transition towards the cache
        synchronized (pending) {
            // Clearing inside the pending lock keeps getTile from adding new requests while the
            // cache is being wiped.
            clearCache();
            pending.clear();
        }
    }

    @Override
    public void setPaused(boolean paused) {
        active = !paused;
    }

    /**
     * Switches to another tile source: the loaders read from it, and tiles still requested from
     * the old one are no longer stored.
     */
    public void setTileSource(TileSource tileSource) {
        this.tileSource = tileSource;
        tileSource.bitmapCache = this;
        defaultLoader.setTileSource(tileSource);
        for (TileProvider loader : loaders) {
            loader.setTileSource(tileSource);
        }
        token = new Object();
        synchronized (pending) {
            pending.clear();
        }
    }

    /*
     * Returns a tile from memory (completed downloads) or starts the fetching
     *
     * @param tileKey which tile we want, exactly addresses zoom, x, y from TileSource
     * @return The tile if it is available, null otherwise.
     */
    @Override
    public Drawable getTile(TileKey tileKey) {
        Drawable d = storage.getTile(this.tileSource, tileKey);

        // A tile that still carries a state marker is treated as a miss and requested again.
        if (d != null && !StatefulBitmapDrawable.containsStateMarker(d)) {
            // we got the tile already, return it
            // cache hit
            return d;
        } else if (!active) {
            return null;
        } else {
            // cache miss
            tileKey.tag = this.token;
            boolean present_pending = false;
            synchronized (pending) {
                present_pending = this.pending.contains(tileKey);
            }
            if (!present_pending) {
                synchronized (pending) {
                    // The check is repeated inside the lock because another thread may have added
                    // the key after the first check.
                    if (pending.contains(tileKey)) {
                        return null;
                    }
                    pending.add(tileKey);
                }
                if (!loaders.isEmpty()) {
                    // query the first loader
                    loaders.get(0).requestTile(tileKey);
                }
            }
        }

        return null;
    }

    @Override
    public void storeTile(TileKey tileKey, BitmapDrawable drawable) {
        // Results for keys no longer pending, for example after deactivate, are dropped.
        if (!pending.contains(tileKey)) {
            return;
        }
        synchronized (pending) {
            pending.remove(tileKey);
        }
        // A stale token means the request came from before a reactivation, so the tile is removed
        // from pending but not stored.
        if ((tileKey.tag == this.token)) {
            super.storeTile(tileKey, drawable);
        }
    }

    public void onLoadFailed(TileKey key, TileProvider downloadTileProvider) {
        if (pending.contains(key)) {
            if ((key.tag == this.token)) {
                int loader = loaders.indexOf(downloadTileProvider);
                // The last loader, or one no longer in the list, ends the chain and reports a
                // failure; the key stays pending.
                if (loader == loaders.size() - 1 || loader == -1) {
                    // we have just these loaders and need to notify the listener
                    statusListener.sendStateMessage(Result.FAIL);
                } else {
                    loaders.get(loader + 1).requestTile(key);
                }
            }
        }
    }
}
