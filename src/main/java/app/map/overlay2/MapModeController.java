/*
 * Switches the map screen between map modes, from mode toggles and from saved preferences.
 * ModeSelection sorts the configured modes into map modes and list modes and tracks which of each
 * is selected. applyMapMode changes the shared map state, then sets a system map type, enters list
 * mode, or builds tile layers for the mode. That can start an offline tile download. The toggle
 * listeners, and ModeSwitchCallback for the AR permission flow, all route back into applyMapMode
 * or ModeSelection.
 */
package app.map.overlay2;

import android.content.Context;
import android.text.TextUtils;

import app.talnolor.hcihelper.HciHelper;
import app.map.MapType;
import app.map.api.MapController;
import app.livemap.icons.TileArchiveUpdater;
import app.map.layer.MapProvider;
import app.map.layer.MobilityMapController;
import app.map.layer.OfflineSupportRegistry;
import app.map.listener.OverlayMarker;
import app.map.overlay.MapLayerManager;
import app.permission.CameraLocationRationale;
import app.permission.CombinedPermissionChecker;
import app.permission.PermissionCheckable;
import app.permission.PermissionCheckRunner;
import app.permission.PermissionCheckCallback;

import de.talnolor.maps.pojo.MapMode;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.MultiStateToggleButton;

import g.y.ScreenHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Controller for switching MapModes from MapScreen
 */
public class MapModeController {

	public Context context;
	public BasicMapScreen mapScreen;
	public MapController mapView;
	public BasicMapScreen.ListModeController mapScreenCallback;

	/**
	 * Map state of the MapScreen holding the current MapMode
	 */
	public MobilityMapController mapScreenState;

	/**
	 * Built in the constructor before any mode is applied, so select and getSelectedMode are
	 * usable right away.
	 */
	public ModeSelection modeSelection;

	/**
	 * Toggles to switch the MapModes
	 */
	public MultiStateToggleButton mapToggle, compactToggle;

	/**
	 * Internal listener for MapMode changes
	 */
	public OnMapModeChangedListener modeChangeListener;

	public MapModeController(Context context, BasicMapScreen parent, MapController layer, BasicMapScreen.ListModeController listModeController) {
		this.context = context;
		mapScreen = parent;
		mapView = layer;
		mapScreenCallback = listModeController;
		modeSelection = new ModeSelection(parent.mapConfig, layer);

		// With the map flyout in use, the online or offline state follows the network setting.
		if (mapScreen.useMapFlyout) {
			if (mapScreen.mapConfig.isNetworkEnabled())
				parent.enterOnlineMode();
			else
				parent.enterOfflineMode();
		}

		// Restores the saved mode id into the selection only. The mode is not applied here. An id
		// unknown to the config gives a null mode, which select ignores.
		String id = HciHelper.getMapPreferences(parent.mapConfig, "mobilitymapsettings").getString("currentmode");

		if (id != null) {
			MapMode mode = parent.mapConfig.getMapMode(id);
			modeSelection.select(mode);
		}
	}

	/**
	 * Synchronized so that toggles and the permission callback can't interleave mode changes. The
	 * mode must not be null, because its id is read first.
	 */
	public synchronized void applyMapMode(MapMode mode) {
		mapScreenState = mapScreen.mapSource;
		MapMode cur = mapScreenState.mapMode;

		//If the new mode is the same as the old mode, avoid unnecessary changes
		if (cur != null && cur.getId().equals(mode.getId())) {
			return;
		} else {
			// otherwise update the mode in the map state
			mapScreenState.mapMode = mode;
			mapScreenState.notifyChanged(mapScreenState.changeEventName);
		}
		// Reads back the mode that was just stored in the map state, so the toggle index follows
		// the new mode.
		modeSelection.select(mapScreen.mapSource.mapMode);

		//Run the listener
		if (modeChangeListener != null) {
			modeChangeListener.onMapModeChanged(mode);
		}

		if (mapScreen.mapConfig.isLiveMapEnabled())
			mapScreenState.saveState();

		// A layer manager built for another mode is torn down before the new mode is set up. As a
		// result, at the check below mapSettings is either null or already matches this mode.
		if (mapScreenState.mapSettings != null && !mapScreenState.mapSettings.getMapId().equals(mode.getId())) {
			mapScreenState.mapSettings.removeLayers();
			mapScreenState.mapSettings = null;
		}

		// System flags are tested in this order: map, then satellite, then list. Only modes with
		// none of them get custom tile layers.
		if (mode.getSystemModeMap() != null && mode.getSystemModeMap()) {
			mapView.setMapMode(MapType.NORMAL);
		} else if (mode.getSystemModeSatellite() != null && mode.getSystemModeSatellite()) {
			mapView.setMapMode(MapType.SATELLITE);
		} else if (mode.getSystemModeList() != null && mode.getSystemModeList()) {
			mapScreenCallback.enterListMode();
		} else {
			// Layers are built only when no manager exists for this mode, on an empty base map. A
			// mode with offline support also gets a download listener, which starts its download
			// when it is created.
			if (mapScreenState.mapSettings == null || !mapScreenState.mapSettings.getMapId().equals(mode.getId())) {
				mapView.setMapMode(MapType.EMPTY);
				if (mode.getOfflineSupport() != null) {
					OfflineDownloadListener listener = new OfflineDownloadListener(mode);
					mapScreenState.mapSettings = new MapLayerManager(context, mode, mapScreen, listener);
				} else {
					mapScreenState.mapSettings = new MapLayerManager(context, mode, mapScreen, null);
				}
				mapScreenState.mapSettings.addLayers();
			}
		}

		// List mode is left only when the old mode was a list mode and the new one says explicitly
		// that it is not.
		if (cur != null && cur.getSystemModeList() && mode.getSystemModeList() != null && !mode.getSystemModeList()) {
			mapScreenCallback.exitListMode();
		}

	}

	public boolean hasMapModes() {
		return modeSelection.hasMapModes();
	}

	public MapMode getSelectedMode() {
		return modeSelection.getSelectedMode();
	}


	/**
	 * Passing false sets null listeners, which detaches both toggles. mapToggle handles the MAP,
	 * LIST and AR choices, while compactToggle picks a mode by its id.
	 */
	public void enableModeToggles(boolean enable) {
		if (mapToggle != null) {
			ToggleSelectionListener listener = enable ? new ToggleSelectionListener(mapToggle) : null;
			mapToggle.setOnSelectionChangedListener(listener);
			mapToggle.setOnMapContentVisibilityChangedListener(listener);
		}
		if (compactToggle != null) {
			MultiStateToggleButton.SelectionChangedListener listener =
					enable ? new ModeToggleListener() : null;
			compactToggle.setOnSelectionChangedListener(listener);
		}
	}

	/**
	 * Selected indexes of -1 mean nothing is selected yet. The getters then fall back to the first
	 * entry, or null when the list is empty.
	 */
	public class ModeSelection {
		/**
		 * List of all MapMode to show on the map screen
		 */
		public List<MapMode> mapModes = new ArrayList<>();
		/**
		 * List of all MapModes for the list mode
		 */
		public List<MapMode> systemListModes = new ArrayList<>();

		public boolean fallbackFirst = false;
		public int selectedIndex = -1;
		public int selectedListIndex = -1;

		/**
		 * Creates a new mode selection for the given map configuration
		 * and map controller
		 * @param con The map configuration providing the MapModes
		 * @param layer The controller instance the mode selection is for
		 */
		public ModeSelection(MapProvider con, MapController layer) {
			// When mobility is enabled, indexOfMode counts one extra toggle position in front of
			// the mode entries.
			fallbackFirst = con.isMobilityEnabled();
			for (MapMode mode : con.getMapModes()) {
				// system modes are skipped for the map component class named here
				if ((mode.getSystemModeMap() || mode.getSystemModeSatellite())
						&& !"de.talnolor.haconmap.component.HaconMapComponent".equals(layer.getClass().getName())
						|| !mode.getConfigKeys().isEmpty() || !mode.getRetinaConfigKeys().isEmpty())
					mapModes.add(mode);

				if (mode.getSystemModeList()) {
					systemListModes.add(mode);
				}
			}
		}

		public boolean hasMapModes() {
			return !mapModes.isEmpty();
		}

		/**
		 * Updates the index in each list that contains the mode, so one mode can be selected in
		 * both lists.
		 */
		public void select(MapMode mode) {
			if (mode != null) {
				if (mapModes.contains(mode))
					selectedIndex = mapModes.indexOf(mode);
				if (systemListModes.contains(mode))
					selectedListIndex = systemListModes.indexOf(mode);
			}
		}

		public MapMode getSelectedMode() {
			if (selectedIndex != -1) {
				return mapModes.get(selectedIndex);
			} else {
				return mapModes.size() > 0 ? mapModes.get(0) : null;
			}
		}

		public MapMode getSelectedListMode() {
			if (selectedListIndex != -1) {
				return systemListModes.get(selectedListIndex);
			} else {
				return systemListModes.size() > 0 ? systemListModes.get(0) : null;
			}
		}

		/**
		 * Maps a mode to its toggle position, not to a list index. For example, with fallbackFirst
		 * true and map modes present, a mode only in systemListModes starts at 1, is not found
		 * among the map modes, moves to 2, and returns 2. With no map modes it would return 1. A
		 * mode in neither list returns -1.
		 */
		public int indexOfMode(MapMode mode) {
			if (mode == null) return -1;
			int index = fallbackFirst ? 1 : 0;
			if (hasMapModes()) {
				if (mapModes.contains(mode)) {
					return index;
				}
				index++;
			}
			if (!systemListModes.isEmpty() && systemListModes.contains(mode)) {
				return index;
			}
			return -1;
		}


	}

	/**
	 * Describes the base package download of a mode with offline support. The file lives in the
	 * app's external "tiles" directory under the package name.
	 */
	public class OfflineTileSource implements TileArchiveUpdater.DownloadItem {
		public MapMode mapMode;
		public File file;

		public OfflineTileSource(MapMode mode) {
			mapMode = mode;
			if (!TextUtils.isEmpty(mode.getOfflineSupport().getBasePackage())) {
				file = new File(context.getExternalFilesDir("tiles"),
						mode.getOfflineSupport().getBasePackage());
			}
		}

		@Override
		public boolean isValid() {
			// Valid only while the package file is known but not yet on disk, which means a
			// download is still needed.
			return (file != null && !file.exists());
		}

		@Override
		public String getUrl() {
			return null;
		}

		@Override
		public String getTileName() {
			return mapMode.getOfflineSupport().getBasePackage();
		}

		@Override
		public int getBufferSize() {
			return -1;
		}

		@Override
		public String getSecondaryName() {
			return null;
		}
	}


	/**
	 * Creating this listener starts the tile download at once and registers the mode's offline
	 * support under its id.
	 */
	public class OfflineDownloadListener implements OverlayMarker {

		public MapMode mapMode;
		public final TileArchiveUpdater updater;

		public OfflineDownloadListener(MapMode mode) {
			mapMode = mode;
			updater = new TileArchiveUpdater(context, null, new OfflineTileSource(mapMode));
			updater.start();
			OfflineSupportRegistry.getInstance().packages.put(mode.getId(), mode.getOfflineSupport());
		}

		@Override
		public String getPackageDir() {
			return updater.getLocalPath();
		}
	}


	/**
	 * Handles the single choice "AR", "LIST" or "MAP" from the main mode toggle. Any other value,
	 * or a selection of more or fewer than one string, is ignored.
	 */
	public class ToggleSelectionListener implements
			MultiStateToggleButton.SelectionChangedListener,
			MultiStateToggleButton.MapContentVisibilityListener {
		public MultiStateToggleButton toggle;
		/**
		 * The enclosing controller
		 */
		public final MapModeController controller = MapModeController.this;

		public ToggleSelectionListener(MultiStateToggleButton toggle) {
			this.toggle = toggle;
		}

		@Override
		public void onSelectionChanged(String... strings) {
			if (strings != null && strings.length == 1) {
				if (strings[0].equals("AR")) {
					Webbug.trackEvent("mobilitymap-displayed", new Webbug.Param("type", "augmented"));
					CombinedPermissionChecker checker = new CombinedPermissionChecker(controller.context);
					if (checker.isGranted()) {
						ScreenHelpers.openAugmentedReality(controller.context);
					} else if (mapScreen.getActivity() instanceof PermissionCheckable) {
						PermissionCheckCallback callback = new ModeSwitchCallback(this);
						new PermissionCheckRunner(mapScreen, checker, new CameraLocationRationale(mapScreen.getActivity()), callback).check();
					}
				} else if (strings[0].equals("LIST")) {
					// LIST is ignored when no list mode is configured.
					if (controller.modeSelection.getSelectedListMode() != null) {
						controller.applyMapMode(controller.modeSelection.getSelectedListMode());
					}
				} else if (strings[0].equals("MAP")) {
					controller.applyMapMode(controller.modeSelection.getSelectedMode());
				}
			}
		}
	}


	/**
	 * Applies the first configured map mode whose id equals the single selected string. An id with
	 * no match does nothing.
	 */
	public class ModeToggleListener implements
			MultiStateToggleButton.SelectionChangedListener {

		@Override
		public void onSelectionChanged(String... strings) {
			if (strings != null && strings.length == 1) {
				for (MapMode mode : modeSelection.mapModes) {
					if (mode.getId().equals(strings[0])) {
						applyMapMode(mode);
						break;
					}
				}
			}
		}

	}

	public interface OnMapModeChangedListener {
		void onMapModeChanged(MapMode mode);
	}
}
