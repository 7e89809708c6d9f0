/*
 * Holds the live-map display choices for one map id: the train position mode, the network-layer
 * switch, the product filter, and the line-number and trinas states. The constructor picks the
 * first mode that getZugPosModes recognizes among the live map's mode names. applyToMap works
 * through the listener, which it treats as a LiveMapController. When that controller's map has the
 * live map enabled, it saves the controller's settings into a key-value store and then adds or
 * removes the controller's line layer.
 */
package app.map.layer;

import de.talnolor.data.TalnolorDataTypes;

import android.text.TextUtils;

import app.talnolor.hcihelper.HciHelper;
import app.map.overlay.HaitiLayerProvider;
import app.map.overlay2.LiveMapController;
import app.format.UiHelpers;
import app.storage.KeyValueStore;

import de.talnolor.data.TalnolorDataTypes.ZugPosMode;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.maps.pojo.LiveMapProduct;

import java.util.LinkedList;
import java.util.List;

public class LiveMapSettings {
    /**
     * applyToMap does nothing while this is null. Any non-null value is cast to LiveMapController,
     * so another Listener type fails there with a ClassCastException.
     */
    public Listener listener;
    public LiveMap liveMap;
    public MapProvider mapSettings;
    public String mapId;
    public List<LiveMapProduct> products;
    /**
     * Stays CALC when the live map lists no mode name that getZugPosModes recognizes.
     */
    public TalnolorDataTypes.ZugPosMode zugPosMode = TalnolorDataTypes.ZugPosMode.CALC;
    public boolean networkLayer = true;
    public Boolean enabled;
    /**
     * applyToMap saves this state by its ordinal, so reordering the constants changes what a saved
     * number means.
     */
    public LineNumberState lineState = LineNumberState.NotAvailable;
    /**
     * Saved by ordinal under "trinaswithoutrt", just like lineState.
     */
    public TrinasState trinasState = TrinasState.NotAvailable;

    public interface Listener {
    }

    public enum LineNumberState {
        NotAvailable,
        Activated,
        Deactivated
    }

    /**
     * Constant order matters, because applyToMap saves the ordinal rather than the name.
     */
    public enum TrinasState {
        NotAvailable,
        Activated,
        Deactivated
    }

    public LiveMapSettings(String mapId, LiveMap liveMap, MapProvider mapProvider) {
        this.mapId = mapId;
        this.liveMap = liveMap;
        // liveMap must already be assigned here, since getZugPosModes reads the field rather than
        // the parameter.
        TalnolorDataTypes.ZugPosMode[] zugPosModes = getZugPosModes();
        if (zugPosModes != null && zugPosModes.length > 0) {
            this.zugPosMode = zugPosModes[0];
        }
        this.mapSettings = mapProvider;
    }

    /**
     * Maps the live map's mode names onto enum values in their original order. Unknown names are
     * skipped and duplicates are kept. For example, [" REPORT_ONLY ", "FOO", "CALC"] gives
     * [REPORT_ONLY, CALC]. A null liveMap or a null name list gives an empty array, never null.
     */
    public TalnolorDataTypes.ZugPosMode[] getZugPosModes() {
        LiveMap liveMap = this.liveMap;
        List<String> modeNames = liveMap != null ? liveMap.getZugposModes() : null;
        List linkedList = new LinkedList();
        if (modeNames != null) {
            for (String modeName : modeNames) {
                // Trimming lets padded names match, but the comparison stays case-sensitive, so
                // "calc" is dropped.
                String trimmed = modeName.trim();
                if ("CALC".equals(trimmed)) {
                    linkedList.add(TalnolorDataTypes.ZugPosMode.CALC);
                } else if ("CALC_FOR_REPORT_START".equals(trimmed)) {
                    linkedList.add(TalnolorDataTypes.ZugPosMode.CALC_FOR_REPORT_START);
                } else if ("REPORT_ONLY".equals(trimmed)) {
                    linkedList.add(TalnolorDataTypes.ZugPosMode.REPORT_ONLY);
                } else if ("CALC_REPORT".equals(trimmed)) {
                    linkedList.add(TalnolorDataTypes.ZugPosMode.CALC_REPORT);
                } else if ("CALC_ONLY".equals(trimmed)) {
                    linkedList.add(TalnolorDataTypes.ZugPosMode.CALC_ONLY);
                } else if ("CALC_FOR_REPORT".equals(trimmed)) {
                    linkedList.add(TalnolorDataTypes.ZugPosMode.CALC_FOR_REPORT);
                } else if ("REPORT_ONLY_WITH_STOPS".equals(trimmed)) {
                    linkedList.add(TalnolorDataTypes.ZugPosMode.REPORT_ONLY_WITH_STOPS);
                }
            }
        }
        return (TalnolorDataTypes.ZugPosMode[]) linkedList.toArray(new TalnolorDataTypes.ZugPosMode[linkedList.size()]);
    }

    public void applyToMap() {
        Listener listener = this.listener;
        if (listener != null) {
            LiveMapController liveMapController = (LiveMapController) listener;
            // Saving depends on the controller's map config, but the layer toggle below runs in
            // either case.
            if (liveMapController.mapScreen.mapConfig.isLiveMapEnabled()) {
                LiveMapSettings settings = liveMapController.settings;
                try {
                    // Each map id gets its own store, so map id "m1" uses "livemapsettings_m1".
                    // The values saved come from the controller's settings, which need not be this
                    // object.
                    KeyValueStore mapPreferences = HciHelper.getMapPreferences(settings.mapSettings, "livemapsettings_" + settings.mapId);
                    // Values are saved as strings: the mode as its ordinal, and the boolean as
                    // "true" or "false".
                    mapPreferences.put("zugposmode", "" + settings.zugPosMode.ordinal());
                    mapPreferences.put("networklayer", "" + settings.networkLayer);
                    List linkedList = new LinkedList();
                    if (settings.products != null) {
                        for (LiveMapProduct next : settings.products) {
                            // A product is kept only if it is enabled and its id is neither null
                            // nor empty.
                            if (next.getEnabled() && !TextUtils.isEmpty(next.getId())) {
                                linkedList.add(next.getId());
                            }
                        }
                    }
                    // Enabled ids "a" and "b" are saved as "a|b".
                    mapPreferences.put("productbits", "" + UiHelpers.joinStrings((String[]) linkedList.toArray(new String[0]), "|"));
                    mapPreferences.put("linenumber", "" + settings.lineState.ordinal());
                    mapPreferences.put("trinaswithoutrt", "" + settings.trinasState.ordinal());
                } catch (Exception ignored) {
                    // the settings are not saved on failure
                }
            }
            // A null lineLayer is skipped. The enabled flag is set before the layer is added or
            // removed.
            HaitiLayerProvider haitiLayerProvider = liveMapController.lineLayer;
            if (haitiLayerProvider != null) {
                if (liveMapController.settings.networkLayer) {
                    haitiLayerProvider.enabled = true;
                    liveMapController.mapScreen.addLayer(haitiLayerProvider);
                } else {
                    haitiLayerProvider.enabled = false;
                    liveMapController.mapScreen.removeLayer(haitiLayerProvider);
                }
            }
        }
    }
}
