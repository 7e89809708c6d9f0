package app.map.tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import app.map.gesture.MapProjection;
import app.map.gesture.MercatorProjection;
import app.tiles.cache.BaseTileCache;
import app.map.util.StatefulBitmapDrawable;
import app.map.util.TileKey;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Base for map tile sources; subclasses supply the tile url and may override the cache directory,
 * local path and tile size.
 */
public abstract class TileSource {

    public final String cacheName;
    public final ReadWriteLock lock = new ReentrantReadWriteLock();
    public final Context context;
    public BaseTileCache bitmapCache;
    public final int minZoom;
    public final int maxZoom;
    public final int tileSize;
    public final String fileExtension;

    /**
     * Constructor requires Context to resolve resources for map tiles
     */
    public TileSource(Context context, String cacheName, int minZoom, int maxZoom, int tileSize, String fileExtension) {
        // Locale.GERMAN fixes the upper-casing so the cache directory name does not vary with the
        // device locale.
        this.cacheName = cacheName.toUpperCase(Locale.GERMAN);
        this.context = context;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.tileSize = tileSize;
        this.fileExtension = fileExtension;
    }

    /**
     * Loads a bitmap from the cache directory
     */
    public BitmapDrawable loadBitmapFromFile(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            int targetSize = 256;
            if (bitmapCache != null) {
                // Without a cache the target stays at 256 pixels; with one it follows the
                // projection's scaled tile size.
                MapProjection mapProjection = bitmapCache.mapView.projection;
                targetSize = ((MercatorProjection) mapProjection).getScaledTileSize();
            }

            // A target of 0 or less would divide by zero below, so sampling is skipped and the
            // file decodes at full size.
            if (targetSize > 0) {
                // Decode bounds only, to calculate the sample size for the target tile size
                BitmapFactory.Options resampleOptions = new BitmapFactory.Options();
                resampleOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, resampleOptions);
                // Sample size is the smaller of the width and height ratios, never below 1; a
                // 1024x1024 file with a target of 256 decodes at 4, i.e. 256x256.
                int inSampleSize = Math.max(1, Math.min(resampleOptions.outWidth / targetSize, resampleOptions.outHeight / targetSize));
                options.inSampleSize = inSampleSize; // scale down for high-res tiles
            }
            Bitmap bitmap = null;
            if (bitmapCache != null) {
                // Bitmaps taken from the pool must be mutable to be reused as inBitmap, and the
                // pool sees the final options, sample size included.
                options.inMutable = true;
                bitmap = bitmapCache.storage.bitmapPool.obtain(options);
            }
            if (bitmap != null) {
                options.inBitmap = bitmap;
            }
            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                return new StatefulBitmapDrawable(context.getResources(), bitmap);
            } else {
                // Remove the tile file if it could not be decoded, maybe it is corrupted
                new File(path).delete();
                return null;
            }
        } catch (OutOfMemoryError error) {
            error.getMessage();
            System.gc();
        } catch (Throwable t) {
            return null;
        }
        return null;
    }

    /**
     * Load a bitmap from an input stream, e.g. an internet stream
     */
    public BitmapDrawable loadBitmapFromStream(InputStream inputStream) {
        try {
            BufferedInputStream bis = new BufferedInputStream(inputStream, 8192);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            int targetSize = 256;
            if (bitmapCache != null) {
                MapProjection mapProjection = bitmapCache.mapView.projection;
                targetSize = ((MercatorProjection) mapProjection).getScaledTileSize();
            }
            if (targetSize > 0) {
                // Decode bounds only, to calculate the sample size for the target tile size
                BitmapFactory.Options resampleOptions = new BitmapFactory.Options();
                resampleOptions.inJustDecodeBounds = true;
                // The mark covers the bounds pass so reset can rewind to the start; a header
                // needing more than 8192 bytes makes reset throw and the load returns null.
                bis.mark(8192);
                BitmapFactory.decodeStream(bis, null, resampleOptions);
                bis.reset();
                int inSampleSize = Math.max(1, Math.min(resampleOptions.outWidth / targetSize, resampleOptions.outHeight / targetSize));
                options.inSampleSize = inSampleSize; // scale down for high-res tiles
            }
            Bitmap bitmap = null;
            if (bitmapCache != null) {
                options.inMutable = true;
                bitmap = bitmapCache.storage.bitmapPool.obtain(options);
            }
            if (bitmap != null) {
                options.inBitmap = bitmap;
            }
            bitmap = BitmapFactory.decodeStream(bis, null, options);
            if (bitmap != null) {
                return new StatefulBitmapDrawable(context.getResources(), bitmap);
            }
        } catch (Exception e) {
            e.getMessage();
            System.gc();
        }

        return null;
    }

    /**
     * Gets the tile path on the local file system,
     * starting with the cache directory.
     */
    public String getTilePath(TileKey key) {
        // Path is cache dir / column / row / level plus the extension.
        return getCacheDir() + File.separator + key.zoom + File.separator + key.x + File.separator + key.y + fileExtension;
    }

    /**
     * Gets the local path to the map source.
     */
    public String getLocalPath() {
        // Null means the source has no local archive or file.
        return null;
    }

    /**
     * Returns the url, where this tile is loaded from
     */
    public abstract String getTileUrl(TileKey key);

    /**
     * Returns the size of the tiles
     */
    public int getTileSize() {
        return tileSize;
    }

    /**
     * Directory of the tiles
     */
    public String getCacheDir() {
        return cacheName;
    }

}
