/*
 * Draws the tiles of a layered tile cache onto the map canvas and ties that cache's lifecycle to
 * the overlay. On attach it starts the loaders' executors and renews the request token. It then
 * either enables downloads or, when the offline registry marks the source's package as
 * offline-only and a local path exists, removes the download loader. Each draw asks the map
 * transform for the visible tile keys, grows the memory cache if the heap allows, and then draws
 * each cached tile or a scaled part of a parent or root tile. Pause and release stop the loaders
 * and clear the cache.
 */
package app.map.overlay4;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.map.gesture.MapTransform;
import app.map.gesture.MercatorProjection;
import app.map.layer.OfflineSupportRegistry;
import app.map.tiles.MapServiceTileSource;
import app.map.util.TileKey;
import app.tiles.cache.BaseTileCache;
import app.tiles.cache.LayeredTileCache;
import tile.cache.TileCache;
import tile.loader.TileProvider;

import de.talnolor.app.MainConfig;
import de.talnolor.haconmap.view.MapView;

import java.io.File;
import java.util.List;

/**
 * Renders tiles from local or online cache to map
 */
public class TileOverlay extends MapOverlay {

    // current pos and size of the tile for drawing
    public int tileOffset;
    /**
     * Reused for every tile in draw and reset with set() each time, so its contents hold only for
     * the current loop step.
     */
    public final Rect bounds = new Rect();
    public final BaseTileCache cache;
    public final MapTransform tileSet;

    /**
     * Create a TileOverlay from the given {@code BaseTileCache} implementation.
     *
     * @param cache the tile cache
     */
    public TileOverlay(BaseTileCache cache, MapTransform tileSet) {
        this.cache = cache;
        this.tileSet = tileSet;
    }

    @Override
    public void onAttach(MapView mapView) {
        // This cast throws ClassCastException if the cache is any other BaseTileCache subclass.
        LayeredTileCache cache = (LayeredTileCache) this.cache;

        for (TileProvider loader : cache.loaders) {
            loader.ensureExecutor();
        }
        cache.active = true;
        // LayeredTileCache.storeTile keeps only tiles tagged with the current token, so results of
        // requests made before this attach are dropped.
        cache.token = new Object(); // new token on reactivation
        // check for offline packages that should be offline-only
        boolean forceOffline = false;
        OfflineSupportRegistry reg = OfflineSupportRegistry.getInstance();
        // The package name is the last path segment of the source's cache directory.
        String packName = new File(cache.tileSource.getCacheDir()).getName();
        if (reg.packages.containsKey(packName) && reg.packages.get(packName).isOnlyOffline()) {
            forceOffline = true;
        }
        if (forceOffline && !TextUtils.isEmpty(cache.tileSource.getLocalPath())) {
            // Shutting the executor down, clearing its queues and resetting the map entry to null
            // takes the download loader out; because activateSource acts only on null entries, a
            // later activation can create a new one.
            if (cache.loadersBySource.containsKey(BaseTileCache.CacheSource.DOWNLOAD) &&
                    cache.loadersBySource.get(BaseTileCache.CacheSource.DOWNLOAD) != null) {
                // prevent downloads
                TileProvider downloadLoader = cache.loadersBySource.get(BaseTileCache.CacheSource.DOWNLOAD);
                if (downloadLoader.executor != null) {
                    downloadLoader.executor.shutdown();
                }
                downloadLoader.executor = null;
                downloadLoader.clearQueues();

                cache.loaders.remove(cache.loadersBySource.get(BaseTileCache.CacheSource.DOWNLOAD));
                cache.loadersBySource.put(BaseTileCache.CacheSource.DOWNLOAD, null);
            }
            // fall back to the default loader if no loader is left
            if (cache.loaders.size() == 0) {
                // getTile requests only from the first loader, so an empty list would leave misses
                // unanswered; the placeholder loader fills that place.
                cache.loaders.add(cache.defaultLoader);
            }
        } else {
            // This does nothing if a download loader already exists; on success it also removes
            // the default loader.
            cache.activateSource(BaseTileCache.CacheSource.DOWNLOAD);
        }

        enabled = true;
    }

    @Override
    public float getZIndex() {
        // Map service sources take their stacking order from the service rather than from zIndex.
        if (this.cache.tileSource instanceof MapServiceTileSource) {
            return ((MapServiceTileSource) this.cache.tileSource).service.getOrder();
        }
        return zIndex;
    }

    public int getMaxZoomLevel() {
        return getMaxZoomLevel((LayeredTileCache) this.cache);
    }

    public int getMinZoomLevel() {
        return getMinZoomLevel((LayeredTileCache) this.cache);
    }

    private static int getMaxZoomLevel(LayeredTileCache cache) {
        if (cache == null) {
            throw new NullPointerException();
        }
        // The result is the smallest maximum among the setting and all loaders, for example
        // setting 22 and loaders with 18 and 20 give 18.
        int maxZoom = MainConfig.instance.settings.getInt("TILES_MAXIMUM_ZOOMLEVEL", 22);
        for (TileProvider loader : cache.loaders) {
            if (loader.getMaxZoom() < maxZoom) {
                maxZoom = loader.getMaxZoom();
            }
        }
        return maxZoom;
    }

    private static int getMinZoomLevel(LayeredTileCache cache) {
        if (cache == null) {
            throw new NullPointerException();
        }
        // The result is the largest minimum, for example setting 0 and loaders with 2 and 5 give
        // 5, so the range covers only zooms that every loader supports.
        int minZoom = MainConfig.instance.settings.getInt("TILES_MINIMUM_ZOOMLEVEL", 0);
        for (TileProvider loader : cache.loaders) {
            if (loader.getMinZoom() > minZoom) {
                minZoom = loader.getMinZoom();
            }
        }
        return minZoom;
    }

    @Override
    public void onPause(MapView mapView) {
        // deactivate(true) also clears the memory and disk cache and the pending requests, so
        // tiles are loaded again after resuming.
        cache.deactivate(true);
        enabled = false;
    }

    @Override
    public void release() {
        cache.deactivate(true);
        enabled = false;
    }

    @Override
    public void draw(Canvas canvas, MapView view, boolean shadow) {
        if (shadow) {
            // dont draw shadows
            return;
        }
        /*
        Tiles that are not loaded yet get a low-res placeholder: first the matching part of a
        parent tile up to three zoom levels higher, otherwise the matching part of the root tile
        (zoom level 0, x 0, y 0).
         */
        List<TileKey> tiles = tileSet.getTiles(cache.tileSource.getCacheDir());
        MercatorProjection p = (MercatorProjection) tileSet.mapView.projection;
        // Half the tile size at the current zoom; every drawn rectangle is shifted up and left by
        // it, for example 128 for 256 px tiles.
        tileOffset = (p.getTileSizeAtZoom(p.getCurrentZoom()) >> 1);
        // The saved count is restored at the end, so the tile transform does not affect later
        // drawing on this canvas.
        int save = canvas.save();
        tileSet.applyTransform(canvas);

        int targetZoom = view.getTargetZoom();
        int tileSize = ((MercatorProjection) view.projection).getScaledTileSize();
        // Tiles per axis at the target zoom, for example zoom 3 gives 8, so valid indices are 0 to
        // 7.
        int tilesAtZoom = 1 << targetZoom;

        // grow the memory cache so it can hold all visible tiles, if the heap allows it
        TileCache storage = cache.storage;
        int sourceTileSize = cache.tileSource.getTileSize();
        // Needed KB is tiles × 1.05 × side² × 4 bytes / 1024; twenty 256 px tiles need 20 × 1.05 ×
        // 256 = 5376 KB.
        int requiredKb = (int) (tiles.size() * 1.05F * (cache.tileSource.getTileSize() * sourceTileSize * 4 / 1024));
        if (storage.memoryCache.maxSize() < requiredKb) {
            long unallocated = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory();
            // Free space inside the current heap plus the part of the maximum heap not yet
            // allocated.
            int availableKb = (int) ((Runtime.getRuntime().freeMemory() + unallocated) / 1024L);
            // Only the growth has to fit, not the whole required size.
            if (requiredKb - storage.memoryCache.maxSize() < availableKb) {
                storage.memoryCache.resize(requiredKb);
                storage.lowMemory = false;
            } else {
                storage.lowMemory = true;
            }
        }

        // draw the tiles from the cache
        for (TileKey key : tiles) {
            // skip tiles outside the world at this zoom level
            if (key.x < 0 || key.x >= tilesAtZoom) continue;
            if (key.y < 0 || key.y >= tilesAtZoom) continue;

            // On a miss, or while the stored drawable carries a state marker, this returns null
            // and queues a load if the cache is active.
            Drawable tileDrawable = cache.getTile(key);
            int x0 = key.x * tileSize;
            int y0 = key.y * tileSize;
            // Destination in scaled tile pixels, for example x 3 with 256 px tiles spans 768 to
            // 1024.
            bounds.set(x0, y0, x0 + tileSize, y0 + tileSize);
            if (tileDrawable == null) {
                int tx = key.x;
                int ty = key.y;
                boolean found = false;
                Rect targetRect = new Rect();

                // look up to three zoom levels higher
                for (int i = targetZoom - 1; i >= targetZoom - 3; i--) {
                    // The difference runs 1 to 3, and the parent index is the child index shifted
                    // right by it, for example tile (13, 6) two levels up is (3, 1).
                    int zoomDiff = Math.abs(targetZoom - i);
                    TileKey tile = new TileKey(cache.tileSource.getCacheDir(), i,
                            tx >> zoomDiff, ty >> zoomDiff);
                    // Reads storage directly, so a missing parent triggers no load request.
                    Drawable zoomedDrawable = cache.storage.getTile(cache.tileSource, tile);
                    if (zoomedDrawable == null || !(zoomedDrawable instanceof BitmapDrawable)) {
                        continue;
                    }
                    Bitmap bitmap = ((BitmapDrawable) zoomedDrawable).getBitmap();
                    // Side of the child's square inside the parent bitmap, for example 256 >> 2 =
                    // 64.
                    int tileSizeAtCurrentZoomLevel = bitmap.getWidth() >> zoomDiff;

                    int numberOfTilesInThisStep = (1 << zoomDiff);
                    // The child's position inside its parent; for (13, 6) two levels up, 13 % 4 =
                    // 1 and 6 % 4 = 2 give the source rectangle (64, 128) to (128, 192).
                    int xOffset = (tx % numberOfTilesInThisStep) * tileSizeAtCurrentZoomLevel;
                    int yOffset = (ty % numberOfTilesInThisStep) * tileSizeAtCurrentZoomLevel;
                    targetRect.set(xOffset, yOffset, xOffset + tileSizeAtCurrentZoomLevel,
                            yOffset + tileSizeAtCurrentZoomLevel);
                    // The offset is applied only before drawing, because set() at the top of the
                    // loop resets bounds for each tile.
                    bounds.offset(-tileOffset, -tileOffset);
                    canvas.drawBitmap(bitmap, targetRect, bounds, null);
                    found = true;
                    break;
                }

                if (!found) {
                    // if nothing else works, just take the whole world map tile and draw that
                    Rect zoomRect = new Rect();
                    TileKey zeroTile = new TileKey(cache.tileSource.getCacheDir(), 0, 0, 0);
                    Drawable zoomedDrawable = cache.storage.getTile(cache.tileSource, zeroTile);
                    if (zoomedDrawable != null && zoomedDrawable instanceof BitmapDrawable) {
                        // Uses the source's configured tile size rather than the bitmap width; for
                        // example 256 at zoom 2 gives 64 px, so key (3, 1) reads (192, 64) to
                        // (256, 128).
                        int tileSizeAtCurrentZoomLevel = cache.tileSource.getTileSize() >> targetZoom;
                        Bitmap bitmap = ((BitmapDrawable) zoomedDrawable).getBitmap();
                        int xOffset = (key.x % (1 << targetZoom)) * tileSizeAtCurrentZoomLevel;
                        int yOffset = (key.y % (1 << targetZoom)) * tileSizeAtCurrentZoomLevel;
                        zoomRect.set(xOffset, yOffset, xOffset + tileSizeAtCurrentZoomLevel,
                                yOffset + tileSizeAtCurrentZoomLevel);
                        bounds.offset(-tileOffset, -tileOffset);
                        Paint p1 = new Paint();
                        // Filtering smooths the strong upscaling of a small part of the root tile.
                        p1.setFilterBitmap(true);
                        canvas.drawBitmap(bitmap, zoomRect, bounds, p1);
                    }
                }

            } else if (tileDrawable instanceof BitmapDrawable) {
                bounds.offset(-tileOffset, -tileOffset);
                tileDrawable.setBounds(bounds);
                // A null source rectangle draws the whole bitmap scaled into bounds.
                canvas.drawBitmap(((BitmapDrawable) tileDrawable).getBitmap(), null, bounds, null);
            }
        }
        canvas.restoreToCount(save);
    }

}
