/*
 * Queues requested tile keys and loads them on a fixed thread pool, handing each result to the
 * callback, which run casts to LayeredTileCache. requestTile adds the key to an insertion-ordered
 * set and submits one task per request. Each task keeps claiming keys through nextTile until none
 * are free, and activeTiles keeps two tasks from loading the same key. Subclasses supply
 * createTask and the task's load. queue is guarded by its own monitor, while activeTiles is a
 * concurrent queue used without that lock.
 */
package tile.loader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import app.map.util.StatefulBitmapDrawable;
import app.map.util.TileKey;
import app.tiles.cache.CacheListener;
import app.tiles.cache.LayeredTileCache;
import app.map.tiles.TileSource;
import app.map.gesture.PriorityThreadFactory;

import de.talnolor.app.MainConfig;

import java.net.UnknownHostException;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base class for all tile providers (online/filesystem/offline).
 * The queued tiles are loaded on a thread pool.
 */
public abstract class TileProvider {

    public TileSource tileSource;
    public ExecutorService executor;
    final public int threadCount;
    public Context context;
    public final CacheListener callback;
    /**
     * Keys in request order; every access synchronizes on this set, and a repeated request for a
     * queued key leaves it unchanged.
     */
    public final LinkedHashSet<TileKey> queue;
    /**
     * Keys claimed by a running task; cancelTile and clearQueues remove them.
     */
    public final ConcurrentLinkedQueue<TileKey> activeTiles;

    public TileProvider(Context pContext, final int pThreadCount, final CacheListener pCallback, final TileSource tileSource){
        this.executor = Executors.newFixedThreadPool(pThreadCount, new PriorityThreadFactory(5));
        this.activeTiles = new ConcurrentLinkedQueue<>();
        this.context = pContext;
        this.threadCount = pThreadCount;
        this.callback = pCallback;
        this.tileSource = tileSource;
        this.queue = new LinkedHashSet<>();
    }

    public void setTileSource(TileSource tileSource) {
        if (tileSource == null) {
            throw new IllegalArgumentException("the tilesource can not be null");
        }
        else {
            this.tileSource = tileSource;
        }
    }

    /**
     * Tasks already inside load finish their current tile, but afterwards nextTile returns null
     * unless new keys arrive.
     */
    public final void clearQueues() {
        synchronized (queue) {
            queue.clear();
        }
        activeTiles.clear();
    }

    /**
     * get the maximum possible zoom - depending on the map source
     */
    public int getMaxZoom() {
        if(tileSource != null){
            return tileSource.maxZoom;
        }
        // Without a source, the zoom limits come from settings, defaulting to 22 here and 0 in
        // getMinZoom.
        return MainConfig.instance.settings.getInt("TILES_MAXIMUM_ZOOMLEVEL", 22);
    }

    /**
     * get the minimum possible zoom - depending on the map source
     */
    public int getMinZoom() {
        if(tileSource != null){
            return tileSource.minZoom;
        }
        return MainConfig.instance.settings.getInt("TILES_MINIMUM_ZOOMLEVEL", 0);
    }

    @Override
    public boolean equals(Object o) {
        // Providers match when their classes share a simple name and their tile sources are equal.
        return o instanceof TileProvider
                && getClass().getSimpleName().equals(o.getClass().getSimpleName())
                && tileSource.equals(((TileProvider) o).tileSource);
    }

    @Override
    public int hashCode() {
        // Combines the two hashes as source hash × 17 + class hash.
        int result = getClass().hashCode();
        result = tileSource.hashCode() * 17 + result;
        return result;
    }

    public void requestTile(TileKey pTile) {
        if (pTile == null) {
            return;
        }

        // Every call submits a fresh task, even for a key already queued; surplus tasks find
        // nothing to claim and return at once.
        synchronized (queue) {
            queue.add(pTile);
        }
        try {
            if (executor == null) {
                ensureExecutor();
            }
            // A terminated executor is not replaced here, so the key stays queued without a task
            // until ensureExecutor is called.
            if (!executor.isTerminated()) {
                executor.execute(createTask());
            }
        } catch (Exception e) {
            String errorMessage = "" + e.getClass() + "@loadMapTileAsync: " + e.getMessage();
        }
    }

    public void cancelTile(TileKey pTile) {
        synchronized (queue) {
            queue.remove(pTile);
        }
        activeTiles.remove(pTile);
    }

    public abstract Runnable createTask();

    public abstract class TileLoaderTask implements Runnable {
        public Context context;

        public TileLoaderTask(Context context){
            this.context = context;
        }

        public abstract BitmapDrawable load(final TileKey pTile) throws UnknownHostException;

        /**
         * The scan does not stop at the first free key, so the result is the last unclaimed key in
         * request order, which is the newest request. With queue A, B, C and A active, C is
         * returned and marked active.
         */
        public final TileKey nextTile() {
            synchronized (queue) {
                TileKey result = null;
                Iterator<TileKey> iterator = queue.iterator();
                while (iterator.hasNext()) {
                    try {
                        TileKey tile = iterator.next();
                        if (!activeTiles.contains(tile)) {
                            result = tile;
                        }
                    } catch (ConcurrentModificationException e) {
                        // After a concurrent modification the scan restarts if nothing was found
                        // yet; otherwise the key found so far is kept.
                        if(result == null) {
                            iterator = queue.iterator();
                        } else {
                            break;
                        }
                    }
                }
                if (result != null) {
                    activeTiles.add(result);
                }
                return result;
            }
        }

        @Override
        public final void run() {
            TileKey tile;
            // One task loops until no unclaimed key remains, so a single task may load many tiles.
            while ((tile = nextTile()) != null) {
                BitmapDrawable d = null;
                try {

                    d = load(tile);
                } catch(java.net.UnknownHostException e) {
                    // An unknown host stops this provider's pending work: both queues are cleared,
                    // and d stays null, so this tile is reported as failed below.
                    Log.e("TileProviderModule", "Tile loader can't continue: " + e.getMessage());
                    clearQueues();
                } catch (Throwable e) {
                    String errorMessage = "Error downloading tile: " + tile;
                }
                boolean isPlaceholder = false;
                if (d == null) {
                    // Releasing the key lets a later request for it be claimed again.
                    cancelTile(tile);
                    ((LayeredTileCache) callback).onLoadFailed(tile, TileProvider.this);
                } else {
                    // A drawable carrying the state marker is stored but also reported as failed.
                    // cancelTile is not called for it, so its key stays queued and claimed.
                    if (StatefulBitmapDrawable.containsStateMarker(d)) {
                        ((LayeredTileCache) callback).storeTile(tile, d);
                        isPlaceholder = true;
                    }

                    if (isPlaceholder) {
                        ((LayeredTileCache) callback).onLoadFailed(tile, TileProvider.this);
                    } else {
                        // A normal result is released before it is handed to the cache.
                        cancelTile(tile);
                        ((LayeredTileCache) callback).storeTile(tile, d);
                    }
                }
            }
        }

    }

    public void ensureExecutor() {
        // Rebuilds the pool only when it is missing or terminated, using the constructor's thread
        // count.
        if (this.executor == null || this.executor.isTerminated()) {
            this.executor = Executors.newFixedThreadPool(threadCount,
                    new PriorityThreadFactory(5));
        }
    }
}
