/*
 * Offers the product filter page as a map layer source. getLayers builds a new list on each call.
 * The list holds one ProductFilterPage while the live map controller is enabled and the map
 * provider has feedback enabled or a visible scale bar; otherwise it is empty. isEnabled reports
 * the controller's flag alone, whatever the provider's state.
 */
package app.map.ui;

import app.map.layer.LiveMapSettings;
import app.map.layer.MapLayerSource;
import app.map.layer.MapProvider;
import app.map.overlay2.LiveMapController;
import app.ui.BaseFragment;

import java.util.LinkedList;
import java.util.List;

public class ProductFilterSource implements MapLayerSource {
    public final LiveMapSettings settings;
    public final BaseFragment parentScreen;
    public LiveMapController controller;
    public MapProvider mapProvider;

    public ProductFilterSource(BaseFragment parentScreen, LiveMapSettings settings, LiveMapController controller, MapProvider mapProvider) {
        this.parentScreen = parentScreen;
        this.settings = settings;
        this.controller = controller;
        this.mapProvider = mapProvider;
    }

    @Override
    public List<MapFilterPage> getLayers() {
        LinkedList<MapFilterPage> result = new LinkedList<>();
        if (this.controller.enabled && (this.mapProvider.isFeedbackEnabled() || this.mapProvider.isScaleBarVisible())) {
            result.add(new ProductFilterPage(this.parentScreen, this.mapProvider, this.settings));
        }

        return result;
    }

    @Override
    public boolean isEnabled() {
        return this.controller.enabled;
    }
}
