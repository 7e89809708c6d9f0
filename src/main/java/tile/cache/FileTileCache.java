/*
 * Keeps map tiles as files under the app's cache directory and reads them back as Drawables
 * through the tile source. store copies a stream into the tile's file, creating parent directories
 * as needed, and moves the static currentSize by the change in file length. load returns null when
 * the file is absent. collectFiles walks a directory tree and returns the files in it.
 */
package tile.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.map.tiles.TileSource;
import app.map.util.TileKey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Tile store on the file system: each tile is a file at the tile path of its source plus
 * ".tile" under the tile cache directory, where FileSystemTileProvider reads it back.
 */
public class FileTileCache extends TileStore {

    /**
     * Bytes held by the tile files written or counted so far, shared by all stores.
     */
    public static long currentSize = 0;

    public final File cacheDir;

    public FileTileCache(Context context) {
        this.cacheDir = getTileCacheDir(context);
    }

    /**
     * The directory that holds the tile files.
     */
    public static File getTileCacheDir(Context context) {
        // The system may clear the cache directory, so any tile here can vanish, and load then
        // returns null.
        return new File(context.getCacheDir(), "tiles");
    }

    @Override
    public boolean store(TileSource tileSource, TileKey tileId, InputStream tile) {
        // Same path rule as in load; a tile path with slashes becomes sub directories, which the
        // next lines create.
        File file = new File(cacheDir, tileSource.getTilePath(tileId) + ".tile");
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // length is 0 for a missing file, so a first write adds the full size and an overwrite
        // adds only the difference: 3000 bytes replaced by 2000 change currentSize by -1000.
        long oldLength = file.length();
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = tile.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A failed copy leaves a partial file, so it is deleted, and the old length is taken
            // off because opening the stream already truncated the old content.
            if (file.delete()) {
                currentSize -= oldLength;
            }
            return false;
        }
        currentSize += file.length() - oldLength;
        return true;
    }

    @Override
    public Drawable load(TileSource tileSource, TileKey tileId) {
        File file = new File(cacheDir, tileSource.getTilePath(tileId) + ".tile");
        if (!file.exists()) {
            return null;
        }
        // Decoding is left to the tile source, and its result is returned as is.
        return tileSource.loadBitmapFromFile(file.getPath());
    }

    /**
     * All files below the directory, sub directories included.
     */
    public ArrayList<File> collectFiles(File dir) {
        ArrayList<File> files = new ArrayList<>();
        // A null directory, or one whose listFiles gives null, yields an empty list.
        File[] children = dir != null ? dir.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Recursion follows each sub directory; directories themselves are not put in
                    // the list.
                    files.addAll(collectFiles(child));
                } else {
                    files.add(child);
                }
            }
        }
        return files;
    }
}
