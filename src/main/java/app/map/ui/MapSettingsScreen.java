/*
 * Shows the map settings as a tab host with one tab per filter page from each enabled layer
 * source. The constructor gathers those pages, hands each page the shared scale holder, and wraps
 * them in tab items in the order the sources list them. The settings title is set only once the
 * screen is attached, and each resume reports a tracking screen view.
 */
package app.map.ui;

import app.base.NavigationStack;
import app.map.layer.MapLayerSource;
import app.map.layer.ScaleHolder;
import app.screens.TabHostFragment;
import app.core.ui.RssTabItem;
import app.ui.BaseFragment;
import app.util.AppUtils;

import de.talnolor.android.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.TabHostView;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class MapSettingsScreen extends TabHostFragment {

    public MapSettingsScreen(NavigationStack navigationStack, BaseFragment parent, List<MapLayerSource> layerSources, ScaleHolder messageChannel) {
        // The tab host attaches to the navigation stack's screen or root when the AppUtils flag is
        // on and that lookup returns non-null; otherwise it attaches to the given parent.
        super(AppUtils.enabled && navigationStack.getScreenOrRoot(true) != null ? navigationStack.getScreenOrRoot(true) : parent, R.layout.haf_view_tabhost, TabHostView.IndicatorType.TEXT);

        LinkedList<MapFilterPage> tabs = new LinkedList<>();

        // Sources whose isEnabled is false add no tabs, so with every source disabled the tab
        // array is empty.
        for (MapLayerSource source: layerSources) {
            if (source.isEnabled()) {
                for (MapFilterPage layer : source.getLayers()) {
                    // Every page gets the same messageChannel instance, so all tabs share one
                    // filter settings object.
                    layer.setFilterSettings(messageChannel);
                    tabs.add(layer);
                }
            }
        }

        Collections.sort(tabs, new TabComparator());

        RssTabItem[] tabArray = new RssTabItem[tabs.size()];

        for (int i = 0; i < tabs.size(); i++) {
            MapFilterPage page = tabs.get(i);
            // Tab ids come from the position after sorting, for example the third page becomes
            // MAP_SETTINGS_TAB_2, so reordering sources or layers changes which page carries which
            // id.
            tabArray[i] = new RssTabItem("MAP_SETTINGS_TAB_" + i, page.getTitleResId(), page);
        }

        tabDefinitions = Arrays.asList(tabArray);

        // The title lookup needs a context, so it is deferred until the fragment is attached
        // instead of running in the constructor.
        runWhenAttached(() -> {
            setTitle(requireContext().getString(de.talnolor.common.R.string.haf_action_settings));
        });
    }

    @Override
    public void markResumed() {
        super.markResumed();
        Webbug.trackScreen(getActivity(), "mobilitymap-options-main");
    }

    @Override
    public boolean isNavigationPage() {
        return true;
    }

    public static class TabComparator implements Comparator<MapFilterPage> {
        @Override
        public int compare(MapFilterPage tab1, MapFilterPage tab2) {
            // All tabs rank the same, so the stable sort keeps the order they were added in
            return 0;
        }
    }
}
