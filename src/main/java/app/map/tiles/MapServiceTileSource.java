package app.map.tiles;

import android.content.Context;

import app.map.MapLayer;
import app.map.util.TileKey;

import java.io.File;

/**
 * Tile source that takes its urls and cache directory from a map layer.
 */
public class MapServiceTileSource extends TileSource {

	public MapLayer service;

	/**
	 * Constructor requires Context to resolve resources for map tiles
	 */
	public MapServiceTileSource(Context context, MapLayer service, int minZoom, int maxZoom) {
		// The layer title names the cache, and its color value is passed on as the tile size.
		super(context, service.getTitle(), minZoom, maxZoom, service.getColor(), ".png");
		this.service = service;
	}

	@Override
	public String getLocalPath() {
		return service.getBaseUrl();
	}

	/**
	 * Returns the tile url provided by the map layer
	 */
	@Override
	public String getTileUrl(TileKey key) {
		// The url is built twice; a null result means the layer has no tile for this key.
		if (service.buildUrl(key.zoom, key.x, key.y) != null) {
			return service.buildUrl(key.zoom, key.x, key.y).toExternalForm();
		}
		return null;
	}

	@Override
	public String getCacheDir() {
		return cacheName + File.separator + service.getTitle();
	}
}
