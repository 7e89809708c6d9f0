/*
 * Keeps the on/off state of map layers and settings from the configured quick selection groups.
 * That state is held as per-layer states keyed by layer key, one flag per group, a traffic level
 * and a time filter. The constructor seeds these from the configuration, and every change is sent
 * to the ChangeListeners as a StateChangeEvent. A listener registered last saves the state
 * whenever the live map is enabled. saveState and loadSettings keep the layer states and group
 * flags in a key-value store.
 */
package app.map.layer;

import android.text.TextUtils;

import app.datetime.proxy.DateTimeProxy;
import app.format.UiHelpers;
import app.talnolor.hcihelper.HciHelper;
import com.google.gson.Gson;
import app.map.overlay.MapLayerManager;
import app.push.DateTime;
import app.storage.KeyValueStore;
import app.util.ListenerList;

import shared.text.builder.support.ItemHelper;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.maps.pojo.MobilityMap;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.maps.pojo.QuickSelectionItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MobilityMapController implements DateTimeProxy {

	public interface ChangeListener {
		void onChanged(String s);
	}

	public GeoPoint[] points;
	public GeoPoint center;
	public MapLayerManager mapSettings;
	public boolean loaded = false;
	public int pendingCount = 0;
	/**
	 * Layer key to enabled; an absent key counts as disabled.
	 */
	public Map<String, Boolean> layerStates;
	/**
	 * Items collected by the constructor, keyed by layer or settings id; a later item with the
	 * same id replaces an earlier one.
	 */
	public Map<String, QuickSelectionItem> items;
	public MapProvider config;
	/**
	 * -1 means traffic is off; setItemEnabled counts any value above -1 as on.
	 */
	public int trafficLevel = -1;
	/**
	 * null means no time filter; setItemEnabled counts a non-null value as the TIME item being on.
	 */
	public DateTime dateFilter;
	/**
	 * One flag per quick selection group, in the configuration's group order; isGroupEnabled,
	 * setItemEnabled and isTrafficEnabled index it by that list.
	 */
	public boolean[] layerFlags;
	public MapMode mapMode;
	public ListenerList<ChangeListener> listeners = new ListenerList<>();
	public int selectedIndex;
	public String changeEventName = "mapmodechanged";

	public MobilityMapController(MapProvider config) {
		this.config = config;
		List<QuickSelectionGroup> groups = config.getMobilityMap() != null
				? config.getMobilityMap().getQuickSelectionGroup()
				: Collections.<QuickSelectionGroup>emptyList();

		layerFlags = new boolean[groups.size()];

		for (int i = 0; i < groups.size(); i++) {
			QuickSelectionGroup group = groups.get(i);
			boolean shortcut =
					group.getShortcut() != null && group.getShortcut();
			boolean enabled =
					group.getEnabled() != null && group.getEnabled();
			// A group not marked as a shortcut is always flagged; a shortcut group is flagged only
			// if enabled, so shortcut true with enabled null gives false.
			layerFlags[i] = enabled || !shortcut;
		}

		layerStates = new HashMap<String, Boolean>();
		items = new HashMap<String, QuickSelectionItem>();

		if (config.getMobilityMap() != null && config.getMobilityMap() != null) {
			if (config.getMobilityMap().getEnabled() != null
					&& config.getMobilityMap().getEnabled()) {
				for (QuickSelectionGroup group : config.getMobilityMap()
						.getQuickSelectionGroup()) {
					for (QuickSelectionItem item : group
							.getQuickSelectionItem()) {
						// Only the first matching case applies per item: an enabled layer, an
						// enabled item, an enabled VIEW_MODE setting, then TRAFFIC (level 0) and
						// TIME (current time).
						if (item.getLayerRef() != null
								&& item.getLayerRef().getEnabled() != null
								&& item.getLayerRef().getEnabled()) {
							setItemEnabled(item, true);
						} else if (item.getIsEnabled() != null
								&& item.getIsEnabled()) {
							setItemEnabled(item, true);
						} else if (item.getSettingsRef() != null
								&& ItemHelper.hasSetting(item,
										"VIEW_MODE")
								&& item.getSettingsRef().getEnabled() != null
								&& item.getSettingsRef().getEnabled()) {
							setItemEnabled(item, true);
						} else if (item.getSettingsRef() != null
								&& ItemHelper.hasSetting(item,
										"TRAFFIC")
								&& item.getSettingsRef().getEnabled() != null
								&& item.getSettingsRef().getEnabled()) {
							setTrafficLevel(0);
						} else if (item.getSettingsRef() != null
								&& ItemHelper.hasSetting(item,
										"TIME")
								&& item.getSettingsRef().getEnabled() != null
								&& item.getSettingsRef().getEnabled()) {
							dateFilter = new DateTime();
							listeners.dispatch(
									new StateChangeEvent(this, "TIME"));
						}

						// Every item with a layer or settings id is indexed, whether enabled or
						// not.
						String key = null;
						if (item.getLayerRef() != null) {
							key = item.getLayerRef().getId();
						} else if (item.getSettingsRef() != null) {
							key = item.getSettingsRef().getId();
						}
						if (key != null) {
							items.put(key, item);
						}
					}
				}
			}
		}
		// Added only after the defaults are read while the list is still empty, so the events
		// fired above reach no listener and cause no save.
		final ChangeListener l = new ChangeListener() {
			@Override
			public void onChanged(String s) {
				if (MobilityMapController.this.config.isLiveMapEnabled()) {
					MobilityMapController.this.saveState();
				}
			}
		};
		this.listeners.add(l);
	}

	@Override
	public void setDateTime(DateTime dateTime) {
		this.dateFilter = dateTime;

		listeners.dispatch(new StateChangeEvent(this, "TIME"));
	}

	/**
	 * Layer items are looked up by their full layer key and VIEW_MODE settings by their settings
	 * id; TIME, TRAFFIC and other items always report false here.
	 */
	public boolean isItemEnabled(QuickSelectionItem item) {
		if (item.getLayerRef() != null) {
			return isLayerEnabled(getLayerKey(item));
		} else if (item.getSettingsRef() != null
				&& ItemHelper.hasSetting(item, "VIEW_MODE")) {
			return isLayerEnabled(item.getSettingsRef().getId());
		}
		return false;
	}

	@Override
	public DateTime getDateTime() {
		return dateFilter;
	}

	/**
	 * The group must be one of the configured groups; otherwise indexOf gives -1 and the array
	 * access throws.
	 */
	public boolean isGroupEnabled(final QuickSelectionGroup group) {
		final int index =
				this.config.getMobilityMap().getQuickSelectionGroup().indexOf(
						group);
		return this.layerFlags[index];
	}

	public void setItemEnabled(QuickSelectionItem item, boolean enabled) {
		boolean hasChanged = false;

		if (item.getLayerRef() != null) {
			hasChanged = setLayerEnabled(getLayerKey(item), enabled);
		} else if (item.getSettingsRef() != null
				&& ItemHelper.hasSetting(item, "VIEW_MODE")) {
			hasChanged =
					setLayerEnabled(item.getSettingsRef().getId(), enabled);
		}

		// Only a real change to a layer or VIEW_MODE item gets this far; other items leave every
		// flag untouched.
		if (hasChanged) {
			MobilityMap mobilityMap = this.config.getMobilityMap();
			QuickSelectionGroup group = null;
			if (mobilityMap != null) {
				// Takes the first shortcut group that contains the item.
				for (QuickSelectionGroup currentGroup : mobilityMap
						.getQuickSelectionGroup()) {
					if (currentGroup.getQuickSelectionItem().contains(item)
							&& currentGroup.getShortcut() != null
							&& currentGroup.getShortcut()) {
						group = currentGroup;
						break;
					}
				}
			}

			if ((group != null) && group.isButtonModifiesSettingsEnabled()) {
				/*
				 * nur wenn ButtonModifiesSettings -> Verhältnis zwischen
				 * Checkbox und Einträgen abgleichen, sonst Checkbox ignorieren!
				 */
				boolean bEnable = true;
				// The flag becomes the AND over the group's quick-selection items: layers and
				// VIEW_MODE items must be enabled, TIME needs a date filter, and TRAFFIC needs a
				// level above -1. For example, one disabled layer among two clears the flag. Items
				// without quick selection are ignored.
				for (QuickSelectionItem currentItem : group
						.getQuickSelectionItem()) {
					if (currentItem.getLayerRef() != null && (currentItem
							.getQuickSelectionEnabled() != null)
							&& currentItem.getQuickSelectionEnabled()) {
						bEnable = bEnable && isItemEnabled(currentItem);
					} else if (currentItem.getSettingsRef() != null
							&& ItemHelper.hasSetting(currentItem,
									"VIEW_MODE")
							&& (currentItem.getQuickSelectionEnabled() != null)
							&& currentItem.getQuickSelectionEnabled()) {
						bEnable = bEnable && isItemEnabled(currentItem);
					} else if (currentItem.getSettingsRef() != null
							&& ItemHelper.hasSetting(currentItem,
									"TIME")
							&& (currentItem.getQuickSelectionEnabled() != null)
							&& currentItem.getQuickSelectionEnabled()) {

						bEnable = bEnable && (dateFilter != null);

					} else if (currentItem.getSettingsRef() != null
							&& ItemHelper.hasSetting(currentItem,
									"TRAFFIC")
							&& (currentItem.getQuickSelectionEnabled() != null)
							&& currentItem.getQuickSelectionEnabled()) {
						bEnable = bEnable && (trafficLevel > -1);
					}
				}
				final int index = this.config.getMobilityMap()
						.getQuickSelectionGroup().indexOf(group);
				this.layerFlags[index] = bEnable;
			}
		}
	}

	/**
	 * The products of the enabled quick selection items, joined; 0 when no enabled item filters by
	 * product (the product filter bar then shows all products).
	 */
	public int getProductMask() {
		int mask = 0;
		for (QuickSelectionItem item : items.values()) {
			if (item.getLayerRef() != null && item.getLayerRef().getProductMask() != null && isItemEnabled(item)) {
				mask |= item.getLayerRef().getProductMask();
			}
		}
		return mask;
	}

	public boolean isLayerEnabled(String layerKey) {
		Boolean enabled = this.layerStates.get(layerKey);

		return enabled != null && enabled;
	}

	/**
	 * Writes "featurelist" as "key#bool" entries joined by "/", for example "bus#true/tram#false".
	 * It writes "group_state" as the Gson JSON array of layerFlags and "currentmode" from mapMode.
	 * Any exception is swallowed, and puts made before it stay in place.
	 */
	public void saveState() {
		try {
			final KeyValueStore prefs =
					HciHelper.getMapPreferences(this.config, "mobilitymapsettings");
			final LinkedList<String> values = new LinkedList<String>();
			for (Map.Entry<String, Boolean> entry : this.layerStates.entrySet()) {
				values.add(entry.getKey() + "#" + entry.getValue());
			}
			prefs.put("featurelist",
					"" + UiHelpers.joinStrings(values.toArray(new String[0]),
							"/"));
			prefs.put("group_state", new Gson().toJson(this.layerFlags));

			prefs.put("currentmode", this.mapMode.getNameKey());
		} catch (Exception e) {

		}
	}

	/**
	 * Reads back what saveState wrote: the "key#bool" layer states and the group flags. Any
	 * failure is silently dropped, leaving the configured defaults.
	 */
	public void loadSettings() {
		try {
			final KeyValueStore prefs =
					HciHelper.getMapPreferences(this.config, "mobilitymapsettings");
			String features = prefs.getString("featurelist");
			if (!TextUtils.isEmpty(features)) {
				for (String entry : features.split("/")) {
					// lastIndexOf keeps a '#' inside the key, so "a#b#true" gives key "a#b" and
					// true; separator > 0 skips entries with no '#' or an empty key.
					int separator = entry.lastIndexOf('#');
					if (separator > 0) {
						this.layerStates.put(entry.substring(0, separator), Boolean.parseBoolean(entry.substring(separator + 1)));
					}
				}
			}
			String groupState = prefs.getString("group_state");
			if (groupState != null) {
				// Replaces the array wholesale, so its length is whatever was stored, not the
				// current group count.
				this.layerFlags = new Gson().fromJson(groupState, boolean[].class);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * The bare layer id when getHaitiKey is empty; otherwise a key that ItemHelper.joinToBuilder
	 * builds from the id and "|", with that key appended.
	 */
	public final String getLayerKey(QuickSelectionItem item) {
		String base = item.getLayerRef().getId();
		return TextUtils.isEmpty(item.getLayerRef().getHaitiKey())
				? base
				: ItemHelper.joinToBuilder(base, "|")
						.append(item.getLayerRef().getHaitiKey())
						.toString();
	}

	/**
	 * Returns whether the state changed; an unchanged state neither writes the map nor notifies,
	 * so repeated calls fire no events.
	 */
	public final boolean setLayerEnabled(String layerKey, boolean enabled) {
		Boolean currentEnablement = this.isLayerEnabled(layerKey);

		if (currentEnablement == enabled) {
			return false;
		}

		this.layerStates.put(layerKey, enabled);
		this.notifyChanged(layerKey);

		return true;
	}

	public void setTrafficLevel(int trafficLevel) {
		this.trafficLevel = trafficLevel;
		listeners.dispatch(new StateChangeEvent(this, "TRAFFIC"));
	}

	/**
	 * True when any flagged group holds a TRAFFIC settings item, whatever the current traffic
	 * level.
	 */
	public boolean isTrafficEnabled() {
		List<QuickSelectionGroup> groups =
				config.getMobilityMap().getQuickSelectionGroup();
		for (int i = 0; i < groups.size(); i++) {
			for (QuickSelectionItem item : groups.get(i)
					.getQuickSelectionItem()) {
				if (item.getSettingsRef() != null
						&& ItemHelper.hasSetting(item, "TRAFFIC")
						&& layerFlags[i]) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Removes directly from the list's items collection.
	 */
	public void removeListener(ChangeListener changeListener) {
		this.listeners.items.remove(changeListener);
	}

	/**
	 * Each listener gets this name through onChanged; setLayerEnabled passes the key that changed.
	 */
	public final void notifyChanged(String s) {
		this.listeners.dispatch(new StateChangeEvent(this, s));
	}
}
