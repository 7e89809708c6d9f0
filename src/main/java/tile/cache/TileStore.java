package tile.cache;

import android.graphics.drawable.Drawable;

import app.map.util.TileKey;
import app.map.tiles.TileSource;

import java.io.InputStream;

/**
 * Persistent backing store for tiles, keyed by tile source and tile id.
 */
public abstract class TileStore {

    /**
     * Store the <code>tile</code> in the store.
     */
    public abstract boolean store(TileSource tileSource, TileKey tileId, InputStream tile);

    /**
     * Load a previously stored <code>tile</code> from the store.
     */
    public abstract Drawable load(TileSource tileSource, TileKey tileId);


}
