package app.map.ui;

import app.map.layer.LiveMapSettings;
import app.map.layer.MapProvider;
import app.map.overlay2.LiveMapController;

import de.talnolor.maps.screen.BasicMapScreen;

/**
 * Menu entries of the live map products, kept by the map screen among its menu providers.
 */
public class MenuItemProvider {

    public final BasicMapScreen mapScreen;
    public final LiveMapSettings settings;
    public final LiveMapController controller;
    public final MapProvider mapConfig;

    public MenuItemProvider(BasicMapScreen mapScreen, LiveMapSettings settings, LiveMapController controller, MapProvider mapConfig) {
        this.mapScreen = mapScreen;
        this.settings = settings;
        this.controller = controller;
        this.mapConfig = mapConfig;
    }
}
