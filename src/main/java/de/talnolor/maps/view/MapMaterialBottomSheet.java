/*
 * Inflates a bottom sheet holding a map-material toggle, a live-map check box, a network-layer
 * check box and a close button, and links the check boxes to the screen's map selection. The
 * caller assigns mapScreen, which onAttachedToWindow reads to decide which layer rows appear and
 * to sync their checked state. Toggling a box writes straight into mapScreen.mapSelection: the
 * live-map box sets the enabled flag, refreshes and persists it, and the network box sets its flag
 * and applies the settings to the map. Each click also sends a tracking event saying whether that
 * layer was added or removed.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.map.layer.LiveMapSettings;
import app.map.layer.MapProvider;
import app.map.overlay2.LiveMapController;
import app.talnolor.hcihelper.HciHelper;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.MultiStateToggleButton;

/**
 * The bottom sheet for the map material.
 * Shows a button for closing the flyout, and layer toggles.
 */
public class MapMaterialBottomSheet extends FrameLayout {

    /**
     * The screen whose mapSelection and mapConfig all toggles read and write; assigned from
     * outside and expected to be set before attachment and before any toggle fires.
     */
    @Nullable
    public BasicMapScreen mapScreen;

    /**
     * Looked up from the inflated layout but given no listener in this class.
     */
    public MultiStateToggleButton mapMaterialToggle;
    /**
     * May be null if the layout has no such view; each use below checks for null first.
     */
    public CompoundButton liveMapCheckBox;
    public CompoundButton networkCheckBox;

    @Nullable
    public OnClickListener onCloseClickListener;

    @SuppressWarnings("initialization")
    public MapMaterialBottomSheet(@NonNull Context context) {
        super(context);
        // Inflating with this as root adds the layout's views as children, so the findViewById
        // calls below can find them.
        MapMaterialBottomSheet.inflate(getContext(), R.layout.haf_view_map_bottom_sheet, this);
        mapMaterialToggle = findViewById(de.talnolor.common.R.id.button_map_material);

        liveMapCheckBox = findViewById(de.talnolor.common.R.id.button_map_live_map);
        if (liveMapCheckBox != null) {
            // The checked listener changes map state and the click listener only tracks; a
            // programmatic setChecked in onAttachedToWindow fires the former but not the latter,
            // so syncing state sends no tracking event.
            liveMapCheckBox.setOnCheckedChangeListener(new LiveMapCheckedListener());
            liveMapCheckBox.setOnClickListener(new LayerTrackingClickListener(liveMapCheckBox, "livemap"));
        }

        networkCheckBox = findViewById(de.talnolor.common.R.id.button_map_network);
        if (networkCheckBox != null) {
            networkCheckBox.setOnCheckedChangeListener(new NetworkCheckedListener());
            networkCheckBox.setOnClickListener(new LayerTrackingClickListener(networkCheckBox, "routemap"));
        }

        // The field is read at click time, so a listener set later through setOnCloseClickListener
        // still takes effect; with none set the click does nothing.
        ViewUtils.setClickListenerSafe(findViewById(de.talnolor.common.R.id.image_map_flyout_close), v -> {
            OnClickListener listener = onCloseClickListener;
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // May be null, in which case the network row is hidden below.
        @Nullable MapProvider config = mapScreen.mapConfig;

        if (liveMapCheckBox != null) {
            boolean liveMapVisible = mapScreen.isLiveMapButtonVisible();
            // The whole live-map group row is switched, not only the check box, with GONE as the
            // hidden state.
            ViewUtils.setVisibilityOr(findViewById(de.talnolor.common.R.id.group_map_live_map), liveMapVisible, GONE);
            if (liveMapVisible) {
                // If the stored flag differs from the box, this fires LiveMapCheckedListener,
                // which writes the same value back and may persist it.
                liveMapCheckBox.setChecked(mapScreen.mapSelection.enabled);
            }
        }

        if (networkCheckBox != null) {
            // The network row is shown only when a config exists and it defines a network layer.
            boolean networkLayerVisible = config != null && config.getNetworkLayer() != null;
            ViewUtils.setVisibilityOr(findViewById(de.talnolor.common.R.id.group_map_network), networkLayerVisible, GONE);
            if (networkLayerVisible) {
                networkCheckBox.setChecked(mapScreen.mapSelection.settings.networkLayer);
            }
        }
    }

    /**
     * CompoundButton toggles before click listeners run, so isChecked already holds the new state;
     * for example, checking the live-map box sends "mobilitymap-layer-added" with type "livemap".
     */
    public static class LayerTrackingClickListener implements OnClickListener {

        public String trackingName;
        public Checkable checkedView;

        public LayerTrackingClickListener(Checkable checkedView, String trackingName) {
            this.trackingName = trackingName;
            this.checkedView = checkedView;
        }

        @Override
        public void onClick(View v) {
            Webbug.trackEvent(checkedView.isChecked() ? "mobilitymap-layer-added" : "mobilitymap-layer-removed", new Webbug.Param("type", trackingName));
        }
    }

    public void setOnCloseClickListener(@Nullable OnClickListener listener) {
        this.onCloseClickListener = listener;
    }

    public class LiveMapCheckedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            BasicMapScreen screen = mapScreen;
            LiveMapController selection = screen.mapSelection;
            selection.enabled = isChecked;
            // The live map state is refreshed only while the owning screen is resumed; otherwise
            // only the flag changes.
            if (selection.mapScreen.resumed) {
                selection.refreshState();
            }
            screen.updateMapSelection();
            // Read again after updateMapSelection so the persistence step uses whatever selection
            // the screen holds at that point.
            LiveMapController updatedSelection = screen.mapSelection;
            if (updatedSelection.mapScreen.mapConfig.isLiveMapEnabled()) {
                LiveMapSettings settings = updatedSelection.settings;
                // Persist the live map state; storage failures are ignored
                try {
                    // Stored under a key built from the map id, with the flag as the string "true"
                    // or "false"; done only when the config has the live map enabled.
                    HciHelper.getMapPreferences(settings.mapSettings, "livemapsettings_" + settings.mapId).put("livemapenabled", "" + isChecked);
                } catch (Exception ignored) {
                }
            }
        }
    }

    public class NetworkCheckedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LiveMapSettings settings = mapScreen.mapSelection.settings;
            settings.networkLayer = isChecked;
            // The flag alone does not change the map; applyToMap pushes the updated settings to
            // it.
            settings.applyToMap();
        }
    }
}
