/*
 * Turns a list of quick-selection entries into a fixed set of row views for a map settings
 * section: entries with a layer reference become checkboxes, and entries with a settings reference
 * become a traffic picker, a view-mode checkbox or a time-filter button, chosen by the settings
 * layer id. All rows are built once in the constructor and kept in items, and getCount and getView
 * only index into that list. Every row works on the shared MobilityMapController: checkboxes call
 * setItemEnabled, the time button replaces dateFilter and dispatches a "TIME" state change, and
 * the traffic button reads trafficLevel. Entries with neither reference, and settings ids that
 * match none of the three, produce no row.
 */
package app.network.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.base.ScreenHost;
import app.connection.details.OptionPickerClick;
import app.connection.details.SectionViewAdapter;
import app.format.UiHelpers;
import app.map.layer.MobilityMapController;
import app.map.layer.StateChangeEvent;
import app.map.ui.DeactivateDialog;
import app.push.DateTime;
import app.ui.BaseFragment;
import app.util.ImageUtils;
import app.util.ProductGroupHelper;
import app.util.ProductResourceProvider;

import de.talnolor.android.R;
import de.talnolor.maps.pojo.QuickSelectionItem;
import de.talnolor.maps.pojo.SettingsLayer;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.ProductCheckBox;

import java.util.LinkedList;
import java.util.List;

/**
 * Builds every settings row view once in the constructor; getView hands back these same
 * instances, so each row exists only once.
 */
public class MobilityMapSettingsAdapter extends SectionViewAdapter {

    /**
     * Controller shared by all rows; checkbox toggles, the traffic picker and the time dialog all
     * read or write it.
     */
    public MobilityMapController settings;
    /**
     * Rows in the same order as their entries in the preference list, minus entries that produce
     * no row; getView returns these exact instances.
     */
    public List<View> items = new LinkedList<>();
    /**
     * Set in the constructor when at least one layer row got the " *" suffix because its minimum
     * zoom level is above settings.selectedIndex.
     */
    public boolean hasZoomedLayer;
    /**
     * Host used to reach the navigation stack for the time dialog and the context for formatting.
     */
    public ScreenHost mapView;

    /**
     * A single instance serves every checkbox row; it finds which entry was toggled through the
     * view tag, so each checkbox must carry that tag before the listener can fire.
     */
    public class CheckedChangeListener implements ProductCheckBox.CheckedChangeListener {
        @Override
        public void onCheckedChanged(ProductCheckBox buttonView, boolean isChecked) {
            // The cast holds because the constructor stores a QuickSelectionItem under this tag
            // key on every checkbox it builds.
            QuickSelectionItem preference = (QuickSelectionItem) buttonView.getTag(de.talnolor.common.R.id.tag_mobilitymap_settings_data);
            settings.setItemEnabled(preference, isChecked);
        }
    }

    public class TrafficSituationButton extends OptionPickerClick {
        public TrafficSituationButton(Context context, ComplexButton button) {
            super(context, button, R.array.haf_names_traffic_situation, R.array.haf_values_traffic_situation, de.talnolor.common.R.string.haf_mobilitymap_traffic_situation);
            // The summary is the name whose index in the names array matches the index of the
            // current traffic level in the values array; it is set once, at construction.
            button.setSummaryText(UiHelpers.lookupByValue(getCurrentValue(), context.getResources()
                    .getStringArray(R.array.haf_names_traffic_situation), context.getResources()
                    .getIntArray(R.array.haf_values_traffic_situation)));
        }

        @Override
        public int getCurrentValue() {
            // The current selection lives in the controller's trafficLevel, not in the button.
            return settings.trafficLevel;
        }

        public MobilityMapSettingsAdapter getSettingsAdapter() {
            return MobilityMapSettingsAdapter.this;
        }
    }

    public class TimeButtonClickListener implements View.OnClickListener {
        public ComplexButton button;

        /**
         * Registers itself as the button's click listener, so creating the object is all that is
         * needed to wire the button.
         */
        public TimeButtonClickListener(ComplexButton button) {
            this.button = button;
            this.button.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            BaseFragment currentPage = mapView.getNavigationStack().getScreenOrRoot(false);
            // The dialog callback stores the chosen time, ignores eventFilter, notifies the
            // controller's listeners with a "TIME" event, and then posts the summary update to the
            // main looper.
            mapView.getNavigationStack().setCurrentScreen(new DeactivateDialog(currentPage, (timeFilter, eventFilter) -> {
                settings.dateFilter = timeFilter;
                settings.listeners.dispatch(new StateChangeEvent(settings, "TIME"));
                new Handler(Looper.getMainLooper()).post(() -> {
                    // dateFilter is read again when the posted task runs; null shows the
                    // deactivated text, otherwise the filter's hour and minute are formatted as a
                    // stop time.
                    if (settings.dateFilter != null) {
                        button.setSummaryText(UiHelpers.formatStopTime(mapView.getContext(), settings.dateFilter.getHourMinute(), false));
                    } else {
                        button.setSummaryText(de.talnolor.common.R.string.haf_mobilitymap_time_deactivated);
                    }
                });
            }, settings.dateFilter != null ? settings.dateFilter : new DateTime(), true));
        }
    }

    public MobilityMapSettingsAdapter(ScreenHost context, List<QuickSelectionItem> preferenceList, MobilityMapController settings) {
        super();
        mapView = context;
        this.settings = settings;

        CheckedChangeListener checkedListener = new CheckedChangeListener();
        Resources r = context.getContext().getResources();

        // Only set to true below when some layer is hidden at the current zoom.
        hasZoomedLayer = false;

        for (QuickSelectionItem preference : preferenceList) {
            if (preference.getLayerRef() != null) {
                boolean hideAtCurrentZoomLevel = false;
                // A layer counts as hidden when its minimum zoom exists, is above selectedIndex
                // and is below 50; e.g. min zoom 12 with selectedIndex 10 marks the label with "
                // *", while min zoom 60 is never marked.
                if (preference.getLayerRef().getMinZoomlevel() != null &&
                        preference.getLayerRef().getMinZoomlevel() > settings.selectedIndex &&
                        preference.getLayerRef().getMinZoomlevel() < 50) {
                    hideAtCurrentZoomLevel = true;
                }
                if (hideAtCurrentZoomLevel) {
                    hasZoomedLayer = true;
                }

                //This is a checkbox layer
                ProductCheckBox checkBox = new ProductCheckBox(context.getContext());
                // The label is looked up as a string resource named by the layer's name key; if
                // none exists (id 0), the checkbox keeps no text.
                int nameId = r.getIdentifier(preference.getLayerRef().getNameKey(), "string", context.getContext().getApplicationInfo().packageName);
                if (nameId != 0) {
                    checkBox.setText(r.getString(nameId) + (hideAtCurrentZoomLevel ? " *" : ""));
                }
                // Icon order: a drawable named by iconKey, then the map icon of the first product
                // group in the mask, then a drawable for the first POI category; 0 means no icon
                // was found and none is set.
                int iconId = 0;
                if (preference.getLayerRef().getIconKey() != null) {
                    String iconKey = preference.getLayerRef().getIconKey();
                    iconId = context.getContext().getResources().getIdentifier(iconKey, "drawable", context.getContext().getPackageName());
                }
                // The POI branch is an else-if, so a layer with a product mask never gets a POI
                // icon, even when the helper finds no groups and iconId stays 0.
                if (iconId == 0 && preference.getLayerRef().getProductMask() != null) {
                    ProductGroupHelper helper = new ProductGroupHelper(context.getContext(), R.array.haf_prodgroups_default, preference.getLayerRef().getProductMask());
                    if (helper.indices.length > 0) {
                        iconId = new ProductResourceProvider(helper.context, helper.getStringArray(de.talnolor.common.R.array.haf_prodgroup_keys)[0]).getMapIconResId();
                    }
                } else if (iconId == 0 && preference.getLayerRef().getPoiCategory() != null
                        && !preference.getLayerRef().getPoiCategory().isEmpty()) {
                    // Builds the drawable name from the "haf_map_loc_" prefix and the first POI
                    // category, falling back to the default POI drawable.
                    iconId = ImageUtils.resolveDrawableId(context.getContext(), "haf_map_loc_" + preference.getLayerRef().getPoiCategory().get(0), de.talnolor.common.R.drawable.haf_poi_default);

                }
                if (iconId != 0) {
                    checkBox.setProductIcon(iconId);
                }

                checkBox.setTag(de.talnolor.common.R.id.tag_mobilitymap_settings_data, preference);
                // The checked state is set before the listener is attached, so this initial value
                // does not call back into setItemEnabled.
                checkBox.setChecked(settings.isItemEnabled(preference));
                checkBox.setOnCheckedChangeListener(checkedListener);

                items.add(checkBox);
            } else if (preference.getSettingsRef() != null) {
                //This is one of our settings layers
                SettingsLayer settingsLayer = preference.getSettingsRef();
                // Settings entries are dispatched by id; any id other than TRAFFIC, VIEW_MODE or
                // TIME adds no row.
                if ("TRAFFIC".equals(settingsLayer.getId())) {
                    //This is the traffic situation picker
                    ComplexButton button = (ComplexButton) View.inflate(context.getContext(), R.layout.haf_view_mobilitymap_settings_button, null);
                    button.setTitleText(de.talnolor.common.R.string.haf_mobilitymap_traffic_situation);
                    button.setLeftImage(R.drawable.haf_ic_traffic);

                    // The picker object is not stored anywhere; only the button goes into items.
                    new TrafficSituationButton(context.getContext(), button);
                    items.add(button);
                } else if ("VIEW_MODE".equals(settingsLayer.getId())) {
                    //This is the view mode checkbox

                    ProductCheckBox checkBox = new ProductCheckBox(context.getContext());
                    checkBox.setTag(de.talnolor.common.R.id.tag_mobilitymap_settings_data, preference);
                    // As with the layer rows, the state comes from the controller before the
                    // listener is attached.
                    checkBox.setChecked(settings.isItemEnabled(preference));
                    checkBox.setText(de.talnolor.common.R.string.haf_mobilitymap_view_mode);
                    checkBox.setProductIcon(R.drawable.haf_ic_plus);
                    checkBox.setOnCheckedChangeListener(checkedListener);
                    items.add(checkBox);

                } else if ("TIME".equals(settingsLayer.getId())) {
                    //This is the time filter button
                    ComplexButton button = (ComplexButton) View.inflate(context.getContext(), R.layout.haf_view_mobilitymap_settings_button, null);
                    button.setLeftImage(R.drawable.haf_ic_time);
                    button.setTitleText(de.talnolor.common.R.string.haf_mobilitymap_time);
                    // Same summary rule as the time dialog callback: the formatted filter time, or
                    // the deactivated text when there is no filter.
                    if (settings.dateFilter != null) {
                        button.setSummaryText(UiHelpers.formatStopTime(context.getContext(), settings.dateFilter.getHourMinute(), false));
                    } else {
                        button.setSummaryText(de.talnolor.common.R.string.haf_mobilitymap_time_deactivated);
                    }

                    new TimeButtonClickListener(button);
                    items.add(button);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, ViewGroup mainParent) {
        // Positions outside 0..count-1 return null instead of throwing.
        if (position > -1 && position < getCount()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public View getFooterView(ViewGroup mainParent) {
        // This section has no footer.
        return null;
    }
}
