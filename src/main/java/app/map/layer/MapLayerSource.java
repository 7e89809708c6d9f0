/*
 * Declares a source that reports whether it is enabled and lists its layers as MapFilterPage
 * objects.
 */
package app.map.layer;

import app.map.ui.MapFilterPage;

import java.util.List;

public interface MapLayerSource {
	boolean isEnabled();
	List<MapFilterPage> getLayers();
}
