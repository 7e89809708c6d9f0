/*
 * Builds the quick selection tab of the map filter settings from the quick selection groups of the
 * provider's mobility map. Each group gets its own settings group view with an optional resource
 * title and an embedded list whose adapter edits the shared filter controller. While building, it
 * notes whether any adapter reports a zoomed layer and, if so, reveals a hint view in the layout.
 */
package app.map.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.ScreenHost;
import app.network.adapter.MobilityMapSettingsAdapter;
import app.map.layer.MapProvider;
import app.map.layer.MobilityMapController;
import app.ui.BaseFragment;

import de.talnolor.android.R;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.maps.view.MobilityMapSettingsGroup;
import de.talnolor.ui.view.CustomListView;

public class QuickSelectionTab extends MapFilterPage {

    public MapProvider settings;
    public MobilityMapController filters;

    /**
     * Menu setup is requested and showing is scheduled on the parent straight from the
     * constructor, so settings and filters must be valid when the tab is created.
     */
    public QuickSelectionTab(BaseFragment parent, MapProvider settings, MobilityMapController filters) {
        this.settings = settings;
        this.filters = filters;
        requestMenuSetup();
        scheduleShow(parent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Becomes true as soon as any one group's adapter reports a zoomed layer and is never
        // reset within this call.
        boolean hasLayerWithScaleBorderInQuickFiltersTab = false;

        View view = inflater.inflate(R.layout.haf_screen_mobilitymap_settings, container, false);

        LinearLayout groupContainer = view.findViewById(de.talnolor.common.R.id.list_mobilitymap_settings);

        for (QuickSelectionGroup group: settings.getMobilityMap().getQuickSelectionGroup()) {

            // Groups flagged by getShowOnlyInQuickFilter are skipped here and get no view in this
            // tab.
            if (!group.getShowOnlyInQuickFilter()) {
                MobilityMapSettingsGroup quickFilter = new MobilityMapSettingsGroup(getContext());
                String packageName = quickFilter.getContext().getApplicationInfo().packageName;
                Resources resources = quickFilter.getContext().getResources();
                if (quickFilter.titleView != null) {
                    // The group name is a string resource looked up by its key
                    int nameId = group.getNameKey() != null ? resources.getIdentifier(group.getNameKey(), "string", packageName) : 0;
                    if (nameId != 0) {
                        quickFilter.titleView.setText(nameId);
                    } else {
                        quickFilter.titleView.setVisibility(View.GONE);
                    }
                }
                CustomListView listView = quickFilter.entryList;
                boolean hasScaleBorder = false;
                if (listView != null) {
                    listView.embedded = true;
                    // The cast requires the group view's context to be a ScreenHost, otherwise it
                    // throws ClassCastException.
                    MobilityMapSettingsAdapter adapter = new MobilityMapSettingsAdapter((ScreenHost) quickFilter.getContext(), group.getQuickSelectionItem(), filters);
                    quickFilter.entryList.setAdapter(adapter);
                    hasScaleBorder = adapter.hasZoomedLayer;
                }
                if (hasScaleBorder) {
                    hasLayerWithScaleBorderInQuickFiltersTab=true;
                }
                groupContainer.addView(quickFilter);
            }
        }

        TextView zoomedLayerHint = view.findViewById(de.talnolor.common.R.id.text_mobilitymap_settings_hint);
        // The hint keeps whatever visibility the layout gives it unless some group has a zoomed
        // layer, since this code only ever switches it to visible.
        if (zoomedLayerHint != null) {
            if (hasLayerWithScaleBorderInQuickFiltersTab) {
                zoomedLayerHint.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    @Override
    public int getTitleResId() {
        return de.talnolor.common.R.string.haf_map_filter_tab_pois;
    }
}
