/*
 * Tests of the tile caches: BitmapLruCache finds drawables by TileKey, and on eviction it passes
 * their bitmaps to a BitmapPool. The pool then gives each bitmap out again, once, to a decode with
 * exactly the same size. A further test checks that FileSystemTileProvider marks a file tile older
 * than the YEAR cache interval as stale.
 */
package tile.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import app.config.SettingsRule;
import app.map.tiles.OsmTileSource;
import app.map.util.TileKey;
import tile.loader.FileSystemTileProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TileMemoryCacheTest {

    @Rule public final SettingsRule settings = new SettingsRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a square ARGB_8888 bitmap of the given side, wrapped as a drawable.
     */
    private BitmapDrawable tile(int size) {
        return new BitmapDrawable(context.getResources(), Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888));
    }

    /**
     * Fills in the options as a bounds decode would leave them, since the pool matches only on
     * outWidth, outHeight and inSampleSize.
     */
    private static BitmapFactory.Options decode(int width, int height, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        options.inSampleSize = sampleSize;
        return options;
    }

    @Test
    public void tilesAreFoundByTheirKeyAndEvictedBitmapsAreReusedForDecoding() {
        BitmapPool pool = new BitmapPool();
        BitmapLruCache cache = new BitmapLruCache(context, pool);
        BitmapDrawable drawable = tile(256);
        cache.put(new TileKey("OSM", 12, 2200, 1343), drawable);

        assertSame(drawable, cache.get(new TileKey("OSM", 12, 2200, 1343)));
        // Swapping the last two numbers, or changing the source name below, misses the entry, so
        // every field of the key counts.
        assertNull(cache.get(new TileKey("OSM", 12, 1343, 2200)));
        assertNull(cache.get(new TileKey("HAITI", 12, 2200, 1343)));

        // Evicting is what moves the bitmap into the pool, as the obtain below shows.
        cache.evictAll();
        Bitmap reused = pool.obtain(decode(256, 256, 1));
        assertNotNull(reused);
        assertTrue(reused.isMutable());
        assertEquals(256, reused.getWidth());
        // a pooled bitmap is handed out only once
        assertNull(pool.obtain(decode(256, 256, 1)));
    }

    @Test
    public void thePoolOnlyHandsOutBitmapsOfTheExactSizeForUnscaledDecodes() {
        BitmapPool pool = new BitmapPool();
        BitmapLruCache cache = new BitmapLruCache(context, pool);
        cache.put(new TileKey("OSM", 3, 4, 2), tile(256));
        cache.evictAll();

        // A larger size, a different height and sample size 2 each fail; only the exact 256×256
        // unscaled request succeeds, which also proves the bitmap was pooled.
        assertNull(pool.obtain(decode(512, 512, 1)));
        assertNull(pool.obtain(decode(256, 128, 1)));
        assertNull(pool.obtain(decode(256, 256, 2)));
        assertNotNull(pool.obtain(decode(256, 256, 1)));
    }

    @Test
    public void aTileFileOlderThanAYearIsStaleUnderAYearlyCacheInterval() throws Exception {
        settings.set("TILES_CACHE_INTERVAL", "YEAR");
        OsmTileSource source = new OsmTileSource(context, 0, 18);
        TileKey key = new TileKey("OSM", 12, 2200, 1343);
        // The file sits at the path the cache would use: the source's tile path plus ".tile" under
        // the tile cache directory.
        File file = new File(FileTileCache.getTileCacheDir(context), source.getTilePath(key) + ".tile");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The 2L makes the product a long; 366 days alone is 31,622,400,000 ms, past the int
        // range, and doubled it dates the file about two years back.
        file.setLastModified(System.currentTimeMillis() - 2L * 366 * 24 * 60 * 60 * 1000);

        FileSystemTileProvider provider = new FileSystemTileProvider(context, source, null);
        // The task is cast so that load can be called directly and synchronously.
        BitmapDrawable loaded = ((FileSystemTileProvider.FileSystemTileTask) provider.createTask()).load(key);
        // The stale mark shows in the drawable's state array, which must be exactly {-1}.
        assertArrayEquals(new int[]{-1}, loaded.getState());
    }
}
