package app.base;

import app.map.api.MapOptions;
import app.map.layer.MapOverlay;
import app.ui.BaseFragment;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.view.BasicMapContent;

/**
 * Controls the map shared by the screens.
 */
public interface MapScreenController {
    boolean hideMapFragment(boolean animate);
    void setMapScreen(BasicMapScreen mapScreen);
    boolean isMapVisible();
    void centerOn(GeoPoint loc);
    void refreshMap();
    void register(MapOptions options);
    void showOverlay(MapOverlay overlay, boolean showSuggestion);
    /**
     * Shows the given screen together with the map.
     */
    void showScreen(BaseFragment screen);
    BasicMapScreen getCurrentMapScreen();
    void showContentOnMap(BasicMapContent content);
    void showInMapField(BaseFragment screen);
    /**
     * Whether the host shows its own map in the map field (rather than keeping a screen's map there).
     */
    boolean isMapHostActive();
    void setActive(boolean active);
    /**
     * Rebuilds the action bar's actions.
     */
    void updateActions();
}
