/*
 * Reads tiles from a zip archive on local storage. The archive path is the source's local path or,
 * failing that, the offline registry's package directory for the last name component of the cache
 * directory. openZip then opens that path into zipFile. Each task maps a tile to an entry name by
 * stripping the cache directory from its tile path, buffers the entry and decodes it through the
 * tile source. If opening fails, zipPath is kept and each later load retries openZip.
 */
package tile.loader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import app.map.layer.OfflineSupportRegistry;
import app.format.UiHelpers;
import app.map.util.TileKey;
import app.tiles.cache.CacheListener;
import app.map.tiles.TileSource;

import de.talnolor.app.MainConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipTileProvider extends TileProvider {

    public ZipFile zipFile;
    public String zipPath;

    public ZipTileProvider(Context context, TileSource tileSource, final CacheListener callback) {
        super(context,
                MainConfig.instance.settings.getInt("TILES_THREADS_ZIP", 4),
                callback,
                tileSource);
        this.zipFile = null;
        this.zipPath = null;

        String validPath = tileSource.getLocalPath();
        if (validPath == null) {
            OfflineSupportRegistry registry = OfflineSupportRegistry.getInstance();
            File cacheDir = new File(tileSource.getCacheDir());
            String name = cacheDir.getName();
            validPath = registry.getPackageDir(name, context);
        }
        zipPath = validPath;
        // A failed open leaves zipFile null without an error; ZipTileTask.load retries with the
        // stored zipPath.
        openZip(validPath);
    }

    @Override
    public void setTileSource(TileSource tileSource) {
        super.setTileSource(tileSource);
        String validPath;
        if (tileSource.getLocalPath() != null) {
            validPath = tileSource.getLocalPath();
        } else {
            OfflineSupportRegistry registry = OfflineSupportRegistry.getInstance();
            // As in the constructor, the registry is given the last component of the cache
            // directory.
            validPath = registry.getPackageDir(new File(tileSource.getCacheDir()).getName(), context);
        }
        zipPath = validPath;
        // The old reference is cleared before reopening, so if the new path cannot be opened no
        // archive from the previous source remains.
        zipFile = null;
        openZip(validPath);
    }

    @Override
    public Runnable createTask() {
        return new ZipTileTask(this.context);
    }

    /**
     * Returns true only when the path names an existing regular file that ZipFile opens. On any
     * failure it returns false and leaves zipFile unchanged.
     */
    public final boolean openZip(String validPath) {
        if (!TextUtils.isEmpty(validPath)) {
            File file = new File(validPath);
            if (file.exists() && file.isFile()) {
                try {
                    zipFile = new ZipFile(file);
                    return true;
                } catch (IOException e) {
                    String errorMessage = "" + e.getClass() + ": " + e.getMessage();
                } catch (Exception e) {
                }
            }
        }

        return false;
    }

    public class ZipTileTask extends TileLoaderTask {

        public ZipTileTask(Context context) {
            super(context);
        }

        @Override
        public BitmapDrawable load(final TileKey pTile) {
            // With no source, or with neither an open archive nor a path to open, there is nothing
            // to read.
            if (tileSource == null || (zipFile == null && TextUtils.isEmpty(zipPath))) {
                return null;
            }
            if (zipFile == null && !TextUtils.isEmpty(zipPath)) {
                if (!openZip(zipPath)) {
                    return null;
                }
            }
            InputStream in = null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // For example, cache dir "/data/osm" and tile path "/data/osm/12/2200/1343.png" give
            // "/12/2200/1343.png", and the step below makes this "12/2200/1343.png".
            String entryName = tileSource.getTilePath(pTile).replace(tileSource.getCacheDir(), "");
            // Zip entry names have no leading separator, so only the first one is removed.
            if (entryName.startsWith(File.separator)) {
                entryName = entryName.replaceFirst(File.separator, "");
            }
            try {
                ZipEntry entry = zipFile.getEntry(entryName);
                // A tile absent from the archive yields null, which run reports as a failed load.
                if (entry == null) {
                    return null;
                }
                in = zipFile.getInputStream(entry);

                UiHelpers.copyStream(in, out);
                // The entry is copied fully into memory before decoding.
                InputStream inputStream = new ByteArrayInputStream(out.toByteArray());
                return tileSource.loadBitmapFromStream(inputStream);
            } catch (Exception e) {
                String errorMessage = "" + e.getClass() + ": " + e.getMessage();
            } finally {
                // Close failures are ignored so they cannot replace the decoded result.
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Throwable e) {
                }
                try {
                    out.close();
                } catch (Throwable e) {
                }
            }
            return null;
        }


    }
}
