package de.talnolor.home.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.ScreenHost;
import app.ui.BaseFragment;
import app.home.adapter.HomeModuleAdapter;
import app.home.modules.RefreshableModule;
import app.core.home.modules.ModuleStateListener;
import app.core.ui.RssTabItem;

import java.util.ArrayList;

/**
 * {@link HomeModuleView} displaying multiple rss feeds using rss module views in tabs.
 */
public class HomeModuleRssTabsView extends HomeModuleTabsView implements RefreshableModule, ModuleStateListener {

    public HomeModuleRssTabsView(Context context) {
        super(context);
    }

    /**
     * Adds a rss feed in a new tab.
     *
     * @param tabDefinitions List of {@link RssTabItem}s the rss tab should be added to
     * @param label          the tabs label
     * @param config         passed on to create the rss module view
     */
    public final void addRssTab(ArrayList<RssTabItem> tabDefinitions, String label, int config) {
        // The tab is only added when the created rss view has titleResId above 0; otherwise the
        // fragment is dropped.
        HomeModuleRssView view = HomeModuleAdapter.createRssModule(navigationHelper, config, false);
        BaseFragment fragment = new RssTabFragment(navigationHelper, view);
        if (view.titleResId > 0) {
            tabDefinitions.add(new RssTabItem(label, view.titleResId, 0, fragment));
        }
    }

    @Override
    public void autoRefresh() {
        // Only tabs backed by RssTabFragment are refreshed; other fragments in the list are
        // skipped.
        for (RssTabItem tabDefinition : this.tabDefinitions) {
            if (tabDefinition.fragment instanceof RssTabFragment) {
                ((RssTabFragment) tabDefinition.fragment).rssView.autoRefresh();
            }
        }
    }

    @Override
    public void refresh() {
        for (RssTabItem tabDefinition : this.tabDefinitions) {
            if (tabDefinition.fragment instanceof RssTabFragment) {
                ((RssTabFragment) tabDefinition.fragment).rssView.refresh();
            }
        }
    }

    /**
     * The {@link de.talnolor.ui.view.TabHostView} requires {@link BaseFragment}s.
     * Thus we wrap the {@link HomeModuleRssView} in an {@link BaseFragment}.
     */
    public static class RssTabFragment extends BaseFragment {

        public HomeModuleRssView rssView;

        public RssTabFragment(ScreenHost navigationHelper, HomeModuleRssView rssView) {
            super(navigationHelper);
            this.rssView = rssView;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A view can have only one parent, so the reused rss view is detached from its old
            // container before being returned again.
            if (rssView.getParent() != null) {
                ((ViewGroup) rssView.getParent()).removeView(rssView);
            }

            return rssView;
        }

        @Override
        public void markPaused() {
            // Sets the flag directly instead of calling the superclass, then pauses the wrapped
            // rss view.
            resumed = false;
            rssView.onModuleHide();
        }

        @Override
        public void markResumed() {
            super.markResumed();
            rssView.onModuleShow();
        }
    }
}
