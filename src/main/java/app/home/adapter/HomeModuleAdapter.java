/*
 * Turns a list of home-screen module descriptors into a list of module views and serves them to a
 * sectioned list as its rows. setModules rebuilds that list by switching on each descriptor's type
 * and creating the matching view. For many types it also wires the view to the screen host, the
 * home fragment or the activity-result listeners, and it takes captions and tracking names from
 * the descriptor. The RSS modules come from createRssModule, which reads the feed address and
 * title from app configuration and queues a feed update on the main thread. Once the views exist,
 * setFragmentManager and refreshSearchState push the fragment manager and location updates to the
 * views that implement the matching interface.
 */
package app.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.base.ActivityResultListeners;
import app.base.AppConfig;
import app.base.BaseConfig;
import app.base.ScreenHost;
import app.connection.details.SectionViewAdapter;
import app.home.departures.HomeFragment;
import app.home.modules.FavoriteConnectionsListener;
import app.home.modules.FragmentHostModule;
import app.home.modules.LocationListener;
import app.home.modules.RssUpdater;
import app.home.modules.RalneVikClickListener;
import app.homescreen.HomeScreenModule;
import app.location.geocode.LocationResolver;
import app.location.tracking.LocationFix;
import c.a.news.subscription.SubscriptionActions;
import app.rss.push.RssChannel;
import ralnevik.edit.ItemClickHandler;
import app.core.ui.RssTabItem;
import app.ui.selection.RalneVikHandler;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.MainNavigationHandler;
import de.talnolor.home.view.HomeModuleActiveConnectionView;
import de.talnolor.home.view.HomeModuleCaptionView;
import de.talnolor.home.view.HomeModuleConnectionRequestView;
import de.talnolor.home.view.HomeModuleCustomerLinkView;
import de.talnolor.home.view.HomeModuleEosTicketsView;
import de.talnolor.home.view.HomeModuleFavoriteConnectionsView;
import de.talnolor.home.view.HomeModuleMapView;
import de.talnolor.home.view.HomeModuleNearbyDeparturesView;
import de.talnolor.home.view.HomeModuleNearbyPoiView;
import de.talnolor.home.view.HomeModuleOneFieldSearchView;
import de.talnolor.home.view.HomeModulePlannedConnectionsView;
import de.talnolor.home.view.HomeModuleRssTabsView;
import de.talnolor.home.view.HomeModuleRssView;
import de.talnolor.home.view.HomeModuleShortcutsView;
import de.talnolor.home.view.HomeModuleSimpleSearchView;
import de.talnolor.home.view.HomeModuleTabsView;
import de.talnolor.home.view.HomeModuleTakeMeResultView;
import de.talnolor.home.view.HomeModuleTakeMeView;
import de.talnolor.home.view.HomeModuleTicketLinkListView;
import de.talnolor.home.view.HomeModuleView;
import de.talnolor.ui.ralnevik.view.RalneVikResultView;

import java.util.ArrayList;
import java.util.List;

public class HomeModuleAdapter extends SectionViewAdapter {

    /**
     * Replaced by a new list on every setModules call. getCount and getView index straight into
     * it, so row i is the same view object until the next rebuild.
     */
    public List<HomeModuleView> modules;
    /**
     * Host screen whose context creates every module view, including the RSS ones. Several views
     * also keep it as their navigation or data source.
     */
    public ScreenHost homeScreen;
    /**
     * Home fragment handed to the connection-request, planned-connections and simple-search views,
     * under a different field name in each.
     */
    public HomeFragment moduleListener;
    /**
     * Given only to the one-field search view, as its activity host.
     */
    public final ActivityResultListeners navigationConfig;

    /**
     * setModules runs last because it reads homeScreen, moduleListener and navigationConfig while
     * wiring the views.
     */
    public HomeModuleAdapter(ScreenHost homeScreen, ActivityResultListeners navigationConfig, List<HomeScreenModule> modules, HomeFragment listener) {
        this.homeScreen = homeScreen;
        this.moduleListener = listener;
        this.navigationConfig = navigationConfig;
        setModules(modules);
    }

    /**
     * A null list leaves the adapter empty. Descriptors whose type ordinal has no case are skipped
     * without a row, so the view count can be lower than the descriptor count. Duplicate
     * descriptors each get their own new view.
     */
    public void setModules(List<HomeScreenModule> modules) {
        this.modules = new ArrayList<>();
        if (modules != null) {
            for (HomeScreenModule module : modules) {
                // The switch keys on the enum ordinal, so the mapping follows the declaration
                // order of the type's constants. Inserting or reordering constants would send
                // descriptors to different cases.
                switch (module.type.ordinal()) {
                    case 0: {
                        HomeModuleTakeMeView takeMeView = new HomeModuleTakeMeView(homeScreen.getContext());
                        takeMeView.talnolorContext = homeScreen;
                        // The search click listeners are attached only when the view has this
                        // subview; otherwise the module is added without them.
                        if (takeMeView.ralneVikView != null) {
                            RalneVikHandler handler = new RalneVikHandler(homeScreen.getContext(), homeScreen.getNavigationStack(), homeScreen,
                                    MainConfig.HistoryItemAction.SEARCH);
                            takeMeView.ralneVikView.setListener(new RalneVikClickListener(takeMeView, handler), new ItemClickHandler(homeScreen), "homemodule");
                        }
                        takeMeView.setCaption(module.id);
                        takeMeView.setModuleTrackingName(module.label);
                        this.modules.add(takeMeView);
                        break;
                    }
                    case 1: {
                        HomeModuleMapView mapView = new HomeModuleMapView(homeScreen.getContext());
                        mapView.navigation = homeScreen;
                        mapView.setCaption(module.id);
                        mapView.setModuleTrackingName(module.label);
                        this.modules.add(mapView);
                        break;
                    }
                    case 2: {
                        HomeModuleView customerLinkView = new HomeModuleCustomerLinkView(homeScreen.getContext());
                        customerLinkView.setCaption(module.id);
                        customerLinkView.setModuleTrackingName(module.label);
                        this.modules.add(customerLinkView);
                        break;
                    }
                    case 3: {
                        HomeModuleNearbyDeparturesView departuresView = new HomeModuleNearbyDeparturesView(homeScreen.getContext());
                        departuresView.screen = homeScreen;
                        departuresView.setCaption(module.id);
                        departuresView.setModuleTrackingName(module.label);
                        this.modules.add(departuresView);
                        break;
                    }
                    case 4: {
                        HomeModuleFavoriteConnectionsView favoritesView = new HomeModuleFavoriteConnectionsView(homeScreen.getContext());
                        favoritesView.navigation = homeScreen;
                        // The host context is cast to FragmentActivity to get its support fragment
                        // manager, so this module needs the screen to run inside one. The new
                        // adapter is stored in the view's adapter field and also set on its pager.
                        favoritesView.setPagerAdapter(favoritesView.adapter = new NearbyStopsPagerAdapter(homeScreen, ((FragmentActivity) homeScreen.getContext()).getSupportFragmentManager(),
                                new FavoriteConnectionsListener(favoritesView)));
                        favoritesView.setCaption(module.id);
                        favoritesView.setModuleTrackingName(module.label);
                        this.modules.add(favoritesView);
                        break;
                    }
                    case 5: {
                        HomeModuleConnectionRequestView connectionRequestModule = new HomeModuleConnectionRequestView(homeScreen.getContext());
                        connectionRequestModule.requestConfig = moduleListener;
                        connectionRequestModule.setCaption(module.id);
                        connectionRequestModule.setModuleTrackingName(module.label);
                        this.modules.add(connectionRequestModule);
                        break;
                    }
                    case 6: {
                        HomeModulePlannedConnectionsView plannedView = new HomeModulePlannedConnectionsView(homeScreen.getContext());
                        plannedView.connectionsProvider = homeScreen;
                        plannedView.navigationTarget = moduleListener;
                        // PlannedConnectionsAdapter is an inner class, so it is created through this view
                        // instance and is bound to it.
                        plannedView.setPagerAdapter(plannedView.pagerAdapter = plannedView.new PlannedConnectionsAdapter());
                        plannedView.setCaption(module.id);
                        plannedView.setModuleTrackingName(module.label);
                        this.modules.add(plannedView);
                        break;
                    }
                    case 7: {
                        HomeModuleOneFieldSearchView oneFieldSearch = new HomeModuleOneFieldSearchView(homeScreen.getContext());
                        oneFieldSearch.screen = homeScreen;
                        oneFieldSearch.activityHost = navigationConfig;
                        oneFieldSearch.setCaption(module.id);
                        oneFieldSearch.setModuleTrackingName(module.label);
                        this.modules.add(oneFieldSearch);
                        break;
                    }
                    case 8: {
                        HomeModuleSimpleSearchView simpleSearch = new HomeModuleSimpleSearchView(homeScreen.getContext());
                        simpleSearch.navigationHelper = homeScreen;
                        simpleSearch.locationSource = moduleListener;
                        simpleSearch.setCaption(module.id);
                        simpleSearch.setModuleTrackingName(module.label);
                        this.modules.add(simpleSearch);
                        break;
                    }
                    case 9: {
                        HomeModuleTicketLinkListView ticketLinkView = new HomeModuleTicketLinkListView(homeScreen.getContext());
                        ticketLinkView.talnolorContext = homeScreen;
                        ticketLinkView.setCaption(module.id);
                        ticketLinkView.setModuleTrackingName(module.label);
                        this.modules.add(ticketLinkView);
                        break;
                    }
                    case 10: {
                        HomeModuleTakeMeResultView resultView = new HomeModuleTakeMeResultView(homeScreen.getContext());
                        resultView.setCaption(module.id);
                        resultView.setModuleTrackingName(module.label);
                        // The chained assignment stores the host in the view and keeps a local
                        // reference, which is used to create the location resolver.
                        ScreenHost resultScreen = resultView.talnolorContext = homeScreen;
                        resultView.locationLoader = new LocationResolver(resultScreen.getContext());
                        // The origin and content lookups below run after setupViews, which
                        // receives the results layout together with the pager and indicator ids.
                        resultView.setupViews(R.layout.haf_view_home_module_takeme_results,
                                de.talnolor.common.R.id.home_module_takeme_result_pager,
                                de.talnolor.common.R.id.home_module_takeme_result_indicator);
                        resultView.departureView = resultView.findViewById(de.talnolor.common.R.id.home_module_takeme_result_origin);
                        (resultView.resultController = new RalneVikPagerAdapter(resultView.talnolorContext)).reloadItems();
                        resultView.setPagerAdapter(resultView.resultController);
                        resultView.setPagerVisible(true);
                        // The cast requires the results view itself to implement
                        // ViewPager.OnPageChangeListener; the view then hears the page changes of
                        // its own pager.
                        resultView.pager.addOnPageChangeListener((ViewPager.OnPageChangeListener) resultView);
                        // In right-to-left layouts the pager starts on its last page; for example,
                        // with 3 result pages it selects item 2. The null checks skip this step
                        // when the pager or the adapter is missing.
                        if (app.util.AppUtils.isRightToLeft(resultView.getContext())) {
                            ViewPager pager = resultView.pager;
                            if (pager != null) {
                                RalneVikPagerAdapter resultsAdapter = resultView.resultController;
                                if (resultsAdapter != null) {
                                    pager.setCurrentItem(resultsAdapter.getCount() - 1);
                                }
                            }
                        }
                        // size the content area to the measured height of a single result view
                        View content = resultView.findViewById(de.talnolor.common.R.id.home_module_takeme_result_content);
                        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
                        // This sample result view is never added to the hierarchy; it exists only
                        // to be measured.
                        RelativeLayout sampleResult = new RalneVikResultView(resultView.getContext());
                        // -1 and -2 stand for MATCH_PARENT width and WRAP_CONTENT height.
                        sampleResult.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                        // makeMeasureSpec(0, 0) is size 0 with mode UNSPECIFIED, so the sample
                        // reports its natural height. That height then becomes the fixed height of
                        // the content area.
                        sampleResult.measure(View.MeasureSpec.makeMeasureSpec(0, 0),
                                View.MeasureSpec.makeMeasureSpec(0, 0));
                        layoutParams.height = sampleResult.getMeasuredHeight();
                        content.setLayoutParams(layoutParams);
                        this.modules.add(resultView);
                        break;
                    }
                    case 11: {
                        HomeModuleActiveConnectionView activeConnectionView = new HomeModuleActiveConnectionView(homeScreen.getContext());
                        activeConnectionView.setCaption(module.id);
                        activeConnectionView.setModuleTrackingName(module.label);
                        activeConnectionView.navigation = homeScreen;
                        this.modules.add(activeConnectionView);
                        break;
                    }
                    case 12: {
                        HomeModuleShortcutsView shortcutsView = new HomeModuleShortcutsView(homeScreen.getContext());
                        // The host context is cast to Activity for the navigation handler. This
                        // module gets no caption, only a tracking name.
                        shortcutsView.navigationHandler = new MainNavigationHandler((Activity) homeScreen.getContext());
                        shortcutsView.setModuleTrackingName(module.label);
                        this.modules.add(shortcutsView);
                        break;
                    }
                    case 13: {
                        HomeModuleRssTabsView rssTabsView = new HomeModuleRssTabsView(homeScreen.getContext());
                        rssTabsView.navigationHelper = homeScreen;
                        // The capacity is the number of tab positions; it only presizes the list
                        // and does not limit how many tabs are added.
                        ArrayList<RssTabItem> tabs = new ArrayList<>(HomeModuleTabsView.TabPosition.values().length);
                        // Each configured entry RSS_0 to RSS_3 adds tab TAB_n with index n, in
                        // configuration order. Other strings are ignored, and a repeated entry
                        // calls addRssTab again. For example, "RSS_2","RSS_0" adds TAB_2 and then
                        // TAB_0.
                        for (String tab : AppConfig.instance.settings.getStringArray("HOME_MODULE_RSS_TABS", "")) {
                            switch (tab) {
                                case "RSS_0":
                                    rssTabsView.addRssTab(tabs, "TAB_0", 0);
                                    break;
                                case "RSS_1":
                                    rssTabsView.addRssTab(tabs, "TAB_1", 1);
                                    break;
                                case "RSS_2":
                                    rssTabsView.addRssTab(tabs, "TAB_2", 2);
                                    break;
                                case "RSS_3":
                                    rssTabsView.addRssTab(tabs, "TAB_3", 3);
                                    break;
                                default:
                                    break;
                            }
                        }
                        rssTabsView.tabDefinitions = tabs;
                        rssTabsView.setupTabHost();
                        rssTabsView.setCaption(module.id);
                        rssTabsView.setModuleTrackingName(module.label);
                        this.modules.add(rssTabsView);
                        break;
                    }
                    case 14: {
                        // Cases 14 to 17 differ only in the feed index, 0 to 3. Their caption
                        // comes from the feed's configured title inside createRssModule, not from
                        // module.id.
                        HomeModuleView rssView = createRssModule(homeScreen, 0);
                        rssView.setModuleTrackingName(module.label);
                        this.modules.add(rssView);
                        break;
                    }
                    case 15: {
                        HomeModuleView rssView = createRssModule(homeScreen, 1);
                        rssView.setModuleTrackingName(module.label);
                        this.modules.add(rssView);
                        break;
                    }
                    case 16: {
                        HomeModuleView rssView = createRssModule(homeScreen, 2);
                        rssView.setModuleTrackingName(module.label);
                        this.modules.add(rssView);
                        break;
                    }
                    case 17: {
                        HomeModuleView rssView = createRssModule(homeScreen, 3);
                        rssView.setModuleTrackingName(module.label);
                        this.modules.add(rssView);
                        break;
                    }
                    case 18: {
                        HomeModuleNearbyPoiView poiView = new HomeModuleNearbyPoiView(homeScreen.getContext());
                        poiView.setCaption(module.id);
                        poiView.setModuleTrackingName(module.label);
                        poiView.screen = homeScreen;
                        // PoiClickListener is an inner class, so it is created through this view
                        // instance and bound to poiView.
                        poiView.clickListener = poiView.new PoiClickListener();
                        this.modules.add(poiView);
                        break;
                    }
                    case 19: {
                        HomeModuleView eosTicketsView = new HomeModuleEosTicketsView(homeScreen.getContext());
                        eosTicketsView.setCaption(module.id);
                        eosTicketsView.setModuleTrackingName(module.label);
                        this.modules.add(eosTicketsView);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        // Runs once the rebuilt list is complete, also when it ends up empty.
        onDataChanged();
    }

    /**
     * Convenience form that keeps the module caption visible.
     */
    public static HomeModuleRssView createRssModule(ScreenHost screen, int index) {
        return createRssModule(screen, index, true);
    }

    /**
     * Returns a bare view with no feed when the boolean flag HOME_MODULE_RSS_FEED_<index> is off,
     * or when the array under the same key has fewer than two entries. Example: index 2 reads key
     * HOME_MODULE_RSS_FEED_2, where entry 0 is the feed URL and entry 1 is the name of a string
     * resource used as the title.
     */
    public static HomeModuleRssView createRssModule(ScreenHost screen, int index, boolean caption) {
        Context context = screen.getContext();
        BaseConfig config = AppConfig.instance;
        HomeModuleRssView view = new HomeModuleRssView(context);
        if (config.getBoolean("HOME_MODULE_RSS_FEED_" + index)) {
            String key = "HOME_MODULE_RSS_FEED_" + index;
            RssChannel channel = null;
            String[] values = config.getStringArray(key, null);
            if (values != null && values.length > 1) {
                String url = values[0];
                // getIdentifier returns 0 when the app package has no string resource of that
                // name, and the check below then sets a null caption.
                int title = context.getResources().getIdentifier(values[1], "string", context.getPackageName());
                SubscriptionActions.createInstance(screen);
                view.rssUrl = url;
                view.titleResId = title;
                view.setCaption(title > 0 ? view.getContext().getText(title) : null);
                // A failure while loading the stored channel is swallowed and leaves channel null,
                // which is still handed to RssUpdater.
                try {
                    channel = view.rssStorage.loadChannel(view.rssUrl);
                } catch (Exception ignored) {
                }
                // Posting to the main looper runs the update later on the main thread, after this
                // method has returned, even when the method itself is called on the main thread.
                new Handler(Looper.getMainLooper()).post(new RssUpdater(view, channel));

                // The caption is hidden only inside this configured-feed branch. With caption
                // false and no feed configured, the caption view keeps its default visibility.
                LinearLayout captionView = (HomeModuleCaptionView) view.findViewById(de.talnolor.common.R.id.home_module_caption_view);
                if (!caption && captionView != null) {
                    captionView.setVisibility(View.GONE);
                }
            }
        }

        return view;
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public View getView(int index, ViewGroup parent) {
        // Returns the stored view itself rather than a new or recycled one; parent is not used.
        return modules.get(index);
    }

    /**
     * Passes the fragment manager to every module that implements FragmentHostModule.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        for (View view : modules) {
            if (view instanceof FragmentHostModule) {
                ((FragmentHostModule) view).attachFragmentManager(fragmentManager);
            }
        }
    }

    /**
     * Forwards the fix, state and demo flag to every module that implements LocationListener, in
     * list order; other modules are untouched.
     */
    public void refreshSearchState(LocationFix fix, LocationListener.LocationState state, boolean demoMode) {
        for (View view : modules) {
            if (view instanceof LocationListener) {
                ((LocationListener) view).onLocationChanged(fix, state, demoMode);
            }
        }
    }

    @Override
    public View getFooterView(ViewGroup parent) {
        // No footer is supplied.
        return null;
    }
}
