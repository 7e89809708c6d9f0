/*
 * Builds tile urls from server templates in the settings, filling ${x}, ${y} and ${z} directly
 * from the tile key and passing the result through HciUrl.resolveUrl.
 */
package app.map.tiles;

import android.content.Context;

import app.http.HciUrl;
import app.map.util.TileKey;

import de.talnolor.app.MainConfig;

public class OsmTileSource extends TileSource {

	public boolean retina = false;

	public String osmUrl;

	public String osmRetinaUrl;

	public OsmTileSource(Context context, int minZoom, int maxZoom) {
		super(context, "OSM", minZoom, maxZoom, 256, ".png");
		this.osmUrl = MainConfig.instance.settings.getString("MAP_SERVER_OSM", null);
		this.osmRetinaUrl = MainConfig.instance.settings.getString("MAP_SERVER_OSM_RETINA", null);

		// Retina needs a density of at least 2 and either a ${scale} placeholder or a separate
		// retina url; it also makes getTileSize report 512.
		retina = context.getResources().getDisplayMetrics().density >= 2.0f && (((osmUrl != null && osmUrl.contains("${scale}")) || osmRetinaUrl != null));
	}

	/**
	 * Return the osm tile url
	 */
	@Override
	public String getTileUrl(TileKey key) {
		String url;
		// A configured retina url takes precedence; otherwise ${scale} in the normal url becomes 2
		// or 1.
		if (retina && osmRetinaUrl != null) {
			url = osmRetinaUrl.replace("${x}", "" + key.x);
			url = url.replace("${y}", "" + key.y);
			url = url.replace("${z}", "" + key.zoom);
		} else {
			url = osmUrl.replace("${x}", "" + key.x);
			url = url.replace("${y}", "" + key.y);
			url = url.replace("${z}", "" + key.zoom);
			url = url.replace("${scale}", retina ? "2" : "1");
		}

		return HciUrl.resolveUrl(context, url);
	}


	@Override
	public int getTileSize() {
		return retina ? 512 : 256;
	}
}
