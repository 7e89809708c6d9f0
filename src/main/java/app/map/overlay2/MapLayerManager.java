/*
 * Shows quick-selection layers and location markers on the map when the mobility map is enabled in
 * the config. Settings changes and overlay clicks request a reload, which waits 100 ms on a
 * single-thread scheduler, and each new request cancels the previous one. The starter restarts a
 * thread that groups the enabled items by the layer they reference, and also restarts a location
 * loader that fetches markers. Both results are applied on the main looper. The RESUME and PAUSE
 * lifecycle events add and remove everything, and the resumed flag decides whether reloads run at
 * all.
 */
package app.map.overlay2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.base.AppConfig;
import app.map.MapMarker;
import app.map.layer.LocationLoader;
import app.map.layer.MapLayerSource;
import app.map.layer.MapOverlay;
import app.map.layer.MapProvider;
import app.map.layer.MobilityMapController;
import app.map.layers.model.LayerItem;
import app.map.layers.model.LifecycleItem;
import app.map.layers.model.PointItem;
import app.map.listener.MapEventAdapter;
import app.map.listener.MapSelectionListener;
import app.map.overlay.HaitiLayerProvider;
import app.map.overlay.TrafficTileLayer;
import app.map.ui.MapFilterPage;
import app.map.ui.QuickSelectionTab;
import app.push.RouteKey;

import de.talnolor.common.R;
import de.talnolor.maps.pojo.HaitiLayer;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.maps.pojo.QuickSelectionItem;
import de.talnolor.maps.screen.BasicMapScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class MapLayerManager {

	/**
	 * A single worker thread. Because scheduleReload cancels the pending task first, only the
	 * latest request in any 100 ms window starts a load.
	 */
	public final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
	public BasicMapScreen mapScreen;
	public MapProvider config;
	public Context context;

	public TrafficTileLayer mapOverlay;
	public MobilityMapController layerSettings;
	public MapEventListener eventListener;
	/**
	 * Keyed by the referenced layer's id. Providers are created on demand on the main thread and
	 * reused across reloads and resumes.
	 */
	public Map<String, HaitiLayerProvider> layerViews;
	public Thread loaderThread;
	public MapOverlay currentMapData;
	/**
	 * The LoaderStarter that is still pending. It is cleared at the end of its own run and
	 * cancelled by PAUSE and by every new reload.
	 */
	public ScheduledFuture scheduledTask;
	/**
	 * These callbacks are added to the listener list of every loader created by LoaderStarter.
	 */
	public List<LocationLoader.LoadCallback> listeners = new LinkedList<LocationLoader.LoadCallback>();
	/**
	 * Passed as the viewport of each new loader.
	 */
	public RouteKey mapSettings;
	/**
	 * Set to true by RESUME and to false by PAUSE. Any reload requested while it is false is
	 * dropped, not queued.
	 */
	public boolean resumed;
	public LocationLoader currentLoader;

	public MapLayerManager(Context context, MapProvider config, BasicMapScreen mapScreen,
			MobilityMapController mapLayerSettings) {
		this.context = context;
		this.mapScreen = mapScreen;
		this.config = config;
		this.layerSettings = mapLayerSettings;
		layerViews = new HashMap<>();
		eventListener = new MapEventListener();
		// The layer source, the listener registrations and the traffic overlay exist only when
		// enabled; otherwise mapOverlay stays null.
		if (isLayerEnabled()) {
			mapScreen.addMapLayer(new LayerProvider());
			mapScreen.updateMapSelection();

			mapScreen.selectionEvents.addListener(eventListener);
			mapScreen.mapEvents.addListener(eventListener);
			mapOverlay = new TrafficTileLayer(context, mapLayerSettings, mapScreen);
		}

		// This check is separate from isLayerEnabled, so settings can load even when the layers
		// are off.
		if (mapScreen.mapConfig.isLiveMapEnabled()) {
			mapLayerSettings.loadSettings();
		}
	}

	public class LayerProvider implements MapLayerSource {

		@Override
		public List<MapFilterPage> getLayers() {
			List<MapFilterPage> list = new ArrayList<>();
			// With layers off, or with neither feedback nor a scale bar configured, no filter page
			// is offered.
			if (isEnabled() && (config.isFeedbackEnabled() || config.isScaleBarVisible())) {
				list.add(new QuickSelectionTab(mapScreen, config, layerSettings));
			}
			return list;
		}

		@Override
		public boolean isEnabled() {
			return isLayerEnabled();
		}
	}

	/**
	 * Treats a missing mobility map or an unset enabled flag as false, which avoids unboxing a
	 * null Boolean.
	 */
	public boolean isLayerEnabled() {
		return (config.getMobilityMap() != null && config.getMobilityMap().getEnabled() != null) ? config
				.getMobilityMap().getEnabled() : false;
	}

	public class MapEventListener extends MapEventAdapter implements MapSelectionListener,
			MobilityMapController.ChangeListener {

		@Override
		public void onPointClick(PointItem item) {
			// hasTransport means some enabled item references a non-zero product mask or a
			// non-empty POI category. hasVisible means some enabled item with a layer reference
			// has no minimum zoom, or a minimum zoom of at most selectedIndex. For example, an
			// item with minimum zoom 12 at selectedIndex 10 makes hasTransport true and hasVisible
			// false.
			boolean hasTransport = false;
			boolean hasVisible = false;
			for (QuickSelectionGroup group : config.getMobilityMap().getQuickSelectionGroup()) {
				for (QuickSelectionItem itemDefinition : group.getQuickSelectionItem()) {
					boolean selected = itemDefinition.getLayerRef() != null
							&& layerSettings.isItemEnabled(itemDefinition)
							&& ((itemDefinition.getLayerRef().getProductMask() != null && itemDefinition
									.getLayerRef().getProductMask() != 0) || (itemDefinition.getLayerRef()
									.getPoiCategory() != null && !itemDefinition.getLayerRef().getPoiCategory()
									.isEmpty()));
					hasTransport |= selected;
					if (itemDefinition.getLayerRef() != null && layerSettings.isItemEnabled(itemDefinition)) {
						boolean zoomOk = itemDefinition.getLayerRef().getMinZoomlevel() == null
								|| (itemDefinition.getLayerRef().getMinZoomlevel() <= layerSettings.selectedIndex);
						hasVisible |= zoomOk;
					}
				}
			}

			// The zoom hint appears only when content is selected but nothing is visible at this
			// index, unless the setting hides it.
			if (hasTransport && !hasVisible
					&& !AppConfig.instance.settings.getBoolean("MAP_HIDE_ZOOM_TO_SELECT", false)) {
				mapScreen.showNotification(R.string.haf_map_notification_zoom_to_select);
			}
		}

		@Override
		public void onItemSelected(LifecycleItem item) {
			// PAUSE removes the layers, overlay and markers, then cancels the pending start and
			// interrupts any running work, so nothing loads into the paused map.
			if (item.event == LifecycleItem.LifecycleEvent.PAUSE) {
				resumed = false;
				for (HaitiLayerProvider l : layerViews.values()) {
					mapScreen.removeLayer(l);
				}
				mapScreen.removeLayer(mapOverlay);
				layerSettings.removeListener(this);
				if (currentMapData != null) {
					mapScreen.removeMapData(currentMapData);
					currentMapData = null;
				}
				// a start still pending would load for the paused map, and nothing would interrupt it
				if (scheduledTask != null) {
					scheduledTask.cancel(true);
				}
				if (loaderThread != null) {
					loaderThread.interrupt();
				}
				if (currentLoader != null) {
					currentLoader.interrupt();
				}
			} else if (item.event == LifecycleItem.LifecycleEvent.RESUME) {
				resumed = true;
				// RESUME only re-attaches the listener and the layers; it does not trigger a
				// reload itself.
				layerSettings.listeners.add(eventListener);
				mapScreen.addLayer(mapOverlay);
				for (HaitiLayerProvider l : layerViews.values()) {
					mapScreen.addLayer(l);
				}
			}
		}

		@Override
		public void onOverlayClick(LayerItem item) {
			// Stores the item's maximum zoom, truncated to an int, as selectedIndex (14.7 becomes
			// 14). Its points go to the next loader.
			layerSettings.selectedIndex = (int) item.getMaxZoom();
			layerSettings.points = item.getPoints();
			scheduleReload();
		}

		@Override
		public void onChanged(String key) {
			scheduleReload();
		}
	}

	public void scheduleReload() {
		if (!isLayerEnabled() || !resumed) {
			return;
		}
		if (scheduledTask != null) {
			scheduledTask.cancel(true);
		}
		// Two changes 50 ms apart cancel the first start, so one load runs 100 ms after the second
		// change.
		scheduledTask = executor.schedule(new LoaderStarter(false), 100, TimeUnit.MILLISECONDS);
	}

	public class LoaderStarter implements Runnable {

		public boolean forceRefresh;

		public LoaderStarter(boolean forceRefresh) {
			this.forceRefresh = forceRefresh;
		}

		@Override
		public void run() {
			// Runs on the executor thread. The previous thread and loader are interrupted before
			// they are replaced, so their results can be dropped.
			if (loaderThread != null) {
				loaderThread.interrupt();
			}

			loaderThread = new LayerUpdateThread(forceRefresh);
			loaderThread.start();

			if (currentLoader != null) {
				currentLoader.interrupt();
			}
			currentLoader = new LocationLoader(context, new LoaderCallback(), config, layerSettings,
					layerSettings.points, true);
			currentLoader.viewport = mapSettings;
			for (LocationLoader.LoadCallback cb : listeners) {
				currentLoader.listeners.add(cb);
			}
			// show the loading hint only when the loader actually started
			if (currentLoader.startLoading()) {
				mapScreen.hintDispatcher.addBackgroundTask(R.string.haf_map_notification_loading, currentLoader);
			}
			// Clearing the field means a later PAUSE does not cancel a task that has already run.
			scheduledTask = null;
		}

	}

	public class LoaderCallback implements LocationLoader.LoadCallback {

		@Override
		public void onCancelled() {
		}

		@Override
		public void onError() {
		}

		@Override
		public void onLoaded(final Vector<MapMarker> data) {
			// Replaces the markers on the main looper and hands the map a copy of the vector. When
			// data is null, the old markers are removed and none are shown.
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					if (currentMapData != null) {
						mapScreen.removeMapData(currentMapData);
					}
					if (data != null) {
						currentMapData = mapScreen.addMarkers(new Vector<>(data));
					} else {
						currentMapData = null;
					}
				}
			});

		}

	}

	public class LayerUpdateThread extends Thread {

		public boolean forceRefresh;

		public LayerUpdateThread(boolean forceRefresh) {
			this.forceRefresh = forceRefresh;
		}

		@Override
		public void run() {
			if (!isLayerEnabled()) {
				return;
			}
			// The class-level lock makes concurrent update threads build their groupings one after
			// another.
			synchronized (LayerUpdateThread.class) {
				final Map<String, HaitiLayerEntry> haitiEntries = new HashMap<>();
				for (QuickSelectionGroup group : config.getMobilityMap().getQuickSelectionGroup()) {
					// A group counts if its button modifies settings or the group itself is
					// enabled.
					if (group.isButtonModifiesSettingsEnabled() || layerSettings.isGroupEnabled(group)) {
						for (QuickSelectionItem item : group.getQuickSelectionItem()) {
							if (item.getHaitiRef() == null || item.getLayerRef() == null) {
								continue;
							}
							// Skips layers whose maximum zoom is below selectedIndex. For example,
							// a maximum of 15 at index 16 is skipped.
							if (item.getHaitiRef().getMaxZoomlevel() != null
									&& item.getHaitiRef().getMaxZoomlevel() < layerSettings.selectedIndex) {
								continue;
							}
							if (!layerSettings.isItemEnabled(item)) {
								continue;
							}

							// Items that reference the same layer id merge their keys into one
							// entry, and the set collapses duplicate keys.
							HaitiLayerEntry entry = haitiEntries.get(item.getHaitiRef().getId());
							if (entry == null) {
								entry = new HaitiLayerEntry(new HashSet<String>(), item.getHaitiRef());
							}
							entry.keys.add(item.getLayerRef().getHaitiKey());
							haitiEntries.put(item.getHaitiRef().getId(), entry);
						}
					}
				}
				// An interrupted thread has been replaced by a newer one, so it posts nothing and
				// its stale grouping is never applied.
				if (isInterrupted()) {
					return;
				}
				// Layers are emptied, created and added on the main thread, the only one that
				// touches layerViews; providers are created lazily and kept in layerViews for reuse.
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						// A layer that is no longer selected stays registered but is given an
						// empty key set.
						for (Map.Entry<String, HaitiLayerProvider> entry : layerViews.entrySet()) {
							if (!haitiEntries.containsKey(entry.getKey())) {
								entry.getValue().setActiveLayers(new HashSet<String>(), false);
							}
						}
						for (Map.Entry<String, HaitiLayerEntry> entry : haitiEntries.entrySet()) {
							HaitiLayerProvider l = layerViews.get(entry.getKey());
							if (l == null) {
								l = new HaitiLayerProvider(context, entry.getValue().layer, mapScreen);
							}
							l.setActiveLayers(entry.getValue().keys, forceRefresh);
							layerViews.put(entry.getKey(), l);
							mapScreen.addLayer(l);
						}
					}
				});

			}
		}
	}

	/**
	 * Holds one referenced layer together with the keys to activate in it.
	 */
	public class HaitiLayerEntry {

		public HaitiLayer layer;
		public Set<String> keys;

		public HaitiLayerEntry(Set<String> keys, HaitiLayer layer) {
			this.keys = keys;
			this.layer = layer;
		}
	}

}
