package de.talnolor.home.view;

import android.content.Context;

import app.base.ScreenHost;
import app.home.modules.FragmentHostModule;
import app.core.ui.RssTabItem;

import de.talnolor.android.R;
import de.talnolor.ui.view.TabHostView;

import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * {@link HomeModuleView} containing tabs showing
 * multiple {@link app.ui.BaseFragment}s.
 */
public abstract class HomeModuleTabsView extends HomeModuleView implements FragmentHostModule {

    /**
     * The {@link TabHostView} which holds the tabs
     */
    public TabHostView tabHostView;

    /**
     * Holds the different tabs represented as {@link RssTabItem}s
     */
    public List<RssTabItem> tabDefinitions;

    /**
     * {@link ScreenHost} for fragments
     */
    public ScreenHost navigationHelper;

    /**
     * Tabs are set up only after this manager, tabHostView and tabDefinitions are all present.
     */
    public FragmentManager fragmentManager;

    public HomeModuleTabsView(Context context) {
        super(context);

        inflateLayout(R.layout.haf_view_home_module_tabs);

        tabHostView = contentView.findViewById(de.talnolor.common.R.id.home_module_tabHost_view);
    }

    @Override
    public void attachFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        setupTabHost();
    }

    /**
     * Safe to call repeatedly; it does nothing until all three parts are present.
     */
    public void setupTabHost() {
        if (fragmentManager != null && tabHostView != null && tabDefinitions != null) {
            tabHostView.setup(TabHostView.IndicatorType.HOME_MODULE, fragmentManager);
            tabHostView.setTabDefinitions(tabDefinitions);
        }
    }

    /**
     * Positions of the tabs.
     */
    public enum TabPosition {
        TAB_0, TAB_1, TAB_2, TAB_3, TAB_4;
    }

}
