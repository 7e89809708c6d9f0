/*
 * Builds one vertical list of settings pages taken from every enabled layer source, each page in
 * its own container with a title above a child fragment. Each page gets the shared ScaleHolder
 * before it is added. Once attached, the screen sets its title and menu and schedules itself to be
 * shown, above the current screen when AppUtils.enabled is set and a screen exists, otherwise
 * above the given parent.
 */
package de.talnolor.maps.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.BaseFragment;
import app.base.NavigationStack;
import app.map.layer.MapLayerSource;
import app.map.layer.ScaleHolder;
import app.map.ui.MapFilterPage;
import app.util.AppUtils;
import app.util.ViewUtils;

import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Screen showing the settings pages of all enabled map layer sources.
 */
public class MapSettingsUntabbedScreen extends BaseFragment {

    public final List<MapLayerSource> pageGroups;
    public final ScaleHolder pageSettings;
    public LinearLayout container;

    public MapSettingsUntabbedScreen(final BaseFragment parent,
                                     final List<MapLayerSource> pageGroups,
                                     final ScaleHolder pageSettings) {
        super();
        this.pageGroups = pageGroups;
        this.pageSettings = pageSettings;
        // Deferred until attach, because requireContext and the navigator need an attached
        // fragment.
        runWhenAttached(new Runnable() {
            @Override
            public void run() {
                setTitle(requireContext().getString(R.string.haf_action_settings));
                requestMenuSetup();
                NavigationStack navStack = getNavigator();
                scheduleShow(AppUtils.enabled && navStack.getScreenOrRoot(true) != null ? navStack.getScreenOrRoot(true) : parent);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);

        LinkedList<MapFilterPage> pages = new LinkedList<>();
        // Disabled sources add no pages; pages keep their source order and then their order within
        // getLayers.
        for (MapLayerSource docks : pageGroups) {
            if (docks.isEnabled()) {
                for (MapFilterPage pagelet : docks.getLayers()) {
                    pagelet.setFilterSettings(pageSettings);
                    pages.add(pagelet);
                }
            }
        }

        // Sort the pages gathered from all layer sources
        Collections.sort(pages, new PageOrderComparator());

        for (MapFilterPage page : pages) {
            container.addView(new PageContainer(getContext(), page, getChildFragmentManager()));
        }
        return container;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the destroyed view hierarchy.
        container = null;
    }

    @Override
    public boolean isNavigationPage() {
        return true;
    }

    /**
     * Comparator for the settings pages; all pages are treated as equal.
     */
    public static class PageOrderComparator implements Comparator {

        /**
         * Returning 0 for every pair, together with the stable Collections.sort, leaves the pages
         * in the order they were gathered.
         */
        @Override
        public int compare(Object lhso, Object rhso) {
            MapFilterPage lhs = (MapFilterPage) lhso;
            MapFilterPage rhs = (MapFilterPage) rhso;
            return 0;
        }
    }

    public static class PageContainer extends LinearLayout {

        public PageContainer(final Context context, final MapFilterPage page, FragmentManager childFragmentManager) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
            {
                TextView text = (TextView) LayoutInflater.from(getContext()).inflate(de.talnolor.android.R.layout.haf_view_map_settings_title, this, false);
                text.setText(page.getTitleResId());
                addView(text);
            }
            FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
            // A fresh id is assigned before the transaction so replace targets this container;
            // commit schedules the transaction, so the page fragment is attached after the
            // container has been added.
            setId(ViewUtils.nextId());
            fragmentTransaction.replace(getId(), page, "");
            fragmentTransaction.commit();
        }
    }

    @Override
    public void markResumed() {
        super.markResumed();
        // Reports a screen view each time the screen is marked resumed.
        Webbug.trackScreen(getActivity(), "mobilitymap-options-main");
    }
}
