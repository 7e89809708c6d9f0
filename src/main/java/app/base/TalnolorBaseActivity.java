/*
 * Hosts every screen of the app as a fragment and keeps them in named back stacks: screenStacks
 * maps a stack tag to a Stack of BaseFragment, and currentStackName selects the stack being shown.
 * Navigation calls flow from pushScreen, pushScreenWithTag or clearStackFor through canPushScreen,
 * which only rewrites a stack, and then into applyScreen, which posts the fragment swap to the
 * main-thread handler and builds the layout on first use through attachScreenLayout. Incoming
 * intents are turned into stack changes by handleIntent, but only after startApp's
 * StartupCoordinator has finished its task queue and StartupCallback has set initialized. When
 * AppUtils.enabled is set, splitLayoutManager adds a second pane for a map. The activity
 * implements all of its host interfaces itself and hands itself out through the get... accessors.
 */
package app.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.config.ConfigEditor;
import app.config.FeatureFlags;
import app.base.AppConfig;
import app.permission.PermissionCheckable;
import app.permission.PermissionResultCallback;
import app.startup.StartupCoordinator;
import app.startup.StartupTask;
import app.startup.StartupTaskMarker;
import app.startup.tasks.ClientUpdateTask;
import app.startup.tasks.ConsentTask;
import app.startup.tasks.CrashlyticsTask;
import app.startup.tasks.EosBackendTask;
import app.startup.tasks.HistoryMigrationTask;
import app.startup.tasks.LibraryInitTask;
import app.startup.tasks.LocationPrefetchTask;
import app.startup.tasks.MapScreenTask;
import app.startup.tasks.NotificationChannelTask;
import app.startup.tasks.OptInTask;
import app.startup.tasks.PermissionCheckTask;
import app.startup.tasks.PermissionTrackingTask;
import app.startup.tasks.PushRegistrationTask;
import app.startup.tasks.ResetInputTask;
import app.startup.tasks.RssSyncTask;
import app.startup.tasks.ServerInfoTask;
import app.startup.tasks.SettingsSyncTask;
import app.startup.tasks.EllaLixTask;
import app.startup.tasks.EllaLixStartEventTask;
import app.startup.tasks.SplashTask;
import app.startup.tasks.TutorialTask;
import app.startup.tasks.UiThreadTask;
import app.startup.tasks.UpdateCheckTask;
import app.startup.tasks.WearSyncTask;
import app.startup.tasks.WhatsNewTask;
import app.push.PushAbo;
import app.push.DateTime;
import app.search.t2.RequestParams;
import app.connection.request.ConnectionRequestManager;
import app.connection.request.JourneyRequest;
import app.stationtable4.StationTableQuery;
import app.rss.push.RssChannel;
import app.rss.push.RssDatabase;
import app.widget3.CrashReporter;
import app.widget3.InterAppUriParser;
import app.widget3.ProductsLinkHandler;
import ui.emergencycontact.EmergencyContactFragment;
import app.aggregation.review.EllaLixManager;
import app.format.UiHelpers;
import app.talnolor.hcihelper.HciHelper;
import app.home.departures.HomeFragment;
import app.http.Cancellable;
import app.http.HciUrl;
import app.privania.SearchSource;
import app.privania.ContextHolder;
import app.privania.ServiceRegistry;
import app.privania.ViewContextHolder;
import app.kids.dial.ui.DialEditFragment;
import app.kids.dial.ui.DialRequestFragment;
import app.calrotro.onboarding.OnboardingFragment;
import app.location.tracking.LocationService;
import de.talnolor.maps.view.BasicMapContent;
import app.map.ui.NetworkMapFragment;
import app.map.api.MapOptions;
import app.map.layer.MapOverlay;
import c.a.navigation.NavigationService;
import app.navigation.core.NavigationManager;
import app.navigation.view.NavigationMapScreen;
import app.alert.storage.PushEventStorage;
import app.pushconfig.OnlineConfigManager;
import app.pushconfig.PushSubscriptionFragment;
import app.connection.details2.CombinedRequestFragment;
import app.connection.details2.ConnectionOptionsPage;
import app.connection.details2.ConnectionRequestFragment;
import app.events.EventsFragment;
import app.history.screen.QuickInputFragment;
import app.history.screen.SavedTripsFragment;
import app.ui.login.LoginScreen;
import app.screens.FairtiqInfoFragment;
import app.screens.JourneyDetailsScreen;
import app.screens.MoreScreenFragment;
import app.screens.MyTrainEmptyScreen;
import app.screens.SettingsFragment;
import app.news.screen.NewsDetailFragment;
import app.news.screen.NewsFeedFragment;
import app.push.abo.PushCenterScreen;
import app.push.abo.PushMessageListFragment;
import app.push.abo.SubscriptionsFragment;
import app.push.center.PushCenterController;
import app.ralnevik.ui.RalneVikSettingsScreen;
import c.a.state.AppStateHolder;
import app.stationtable.BoardType;
import app.wellalin.options.StationTableRequest;
import app.wellalin.options.StationTableRequestFragment;
import app.stationtable.StationTableScreen.TabSelection;
import app.storage.KeyValueStore;
import app.storage.StorageManager;
import app.evvobex.TariffFilter;
import app.evvobex.EvvoBexScreen;
import app.ticket.ui.TicketConnectorType;
import app.ticket.ui.TicketProvider;
import app.ticket.ui.TicketValidityMonitor;
import app.trainsearch.screen.TrainSearchRequestScreen;
import app.trm.TrmBanners;
import app.ui.BaseFragment;
import app.ui.MenuActionBase;
import app.ui.WebViewFragment;
import app.util.AppUtils;
import app.util.ViewUtils;
import app.widget.WidgetSettingsScreen;

import de.talnolor.app.TalnolorApplication;
import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.TalnolorBottomNavigationProvider;
import de.talnolor.app.menu.TalnolorMenuProvider;
import de.talnolor.app.menu.NavigationDrawerManager;
import de.talnolor.app.menu.NavigationMenuProvider;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.screen.ExpandingMapScreen;
import de.talnolor.navigation.view.NavigationBannerView;
import de.talnolor.shortcuts.ShortcutType;
import de.talnolor.ticketing.TicketEosConnector;
import de.talnolor.tracking.ExternalTracker;
import de.talnolor.tracking.ExternalUsageTracker;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.RequestScreenMapInputLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base activity that every host screen extends. Screens reach it through the interfaces it
 * implements, and all the state behind them lives in the public fields below.
 */
public abstract class TalnolorBaseActivity extends AppCompatActivity implements ScreenHost, PermissionCheckable, ActivityResultListeners, NavigationStack, MapScreenController, ScreenNavigator, OfflineModeListener {

    /**
     * Created by startApp and cancelled in onDestroy. It stays null until the first startApp call.
     */
    public StartupCoordinator startupManager;
    /**
     * Tag of the stack on screen. It is also the default stack for pushScreen and canPushScreen
     * when they are given a null tag.
     */
    public String currentStackName;
    /**
     * Cached result of getCurrentTag. popToScreen overwrites it, which changes both the stack that
     * back-past-root returns to and the stack from which back quits.
     */
    public String mainStackName;
    /**
     * Screen shown as a dialog through setCurrentScreen. goBack sends back presses to it first,
     * getScreenOrRoot(false) prefers it, and any real stack change in clearStackFor or
     * pushScreenAnimated clears it.
     */
    public BaseFragment pendingScreen;
    public NavigationBannerView bannerView;
    public BasicMapScreen mapScreen;
    /**
     * Single livemap map screen that is reused across stack resets while AppUtils.enabled is set.
     * Without that flag, each reset builds a fresh BasicMapScreen instead.
     */
    public BasicMapScreen livemapScreen;
    /**
     * Created in onCreate only when AppUtils.enabled or AppUtils.debug is set. It owns the map
     * pane, the fullWidth and keepMap switches, and the content container used by applyScreen.
     */
    public app.core.main.mapscreen.MapScreenController splitLayoutManager;
    public NavigationDrawerManager drawerManager;
    public NavigationMenuProvider drawerMenuProvider;
    public NavigationMenuProvider bottomMenuProvider;
    /**
     * Set when handleIntent receives a drawer menu provider from the intent or the application. It
     * stops attachScreenLayout from creating the default drawer provider.
     */
    public boolean hasExternalMenu;
    /**
     * Location service fetched in onCreate. onStart subscribes to it and onStop unsubscribes from
     * it.
     */
    public LocationService serviceProvider;
    /**
     * Token returned by serviceProvider.subscribe in onStart. onStop must pass it back to
     * unsubscribe.
     */
    public int registrationId;
    /**
     * Navigation manager handed over by the bound NavigationService. A banner view created later
     * by attachScreenLayout binds to it if it is already set.
     */
    public NavigationManager bannerDataSource;
    public BannerServiceConnection bannerConnection;
    public View navigationMenuView;
    public BaseFragment previousScreen;
    /**
     * Created on the first addResultListener call, so it stays null until then. onActivityResult
     * checks for that null before dispatching.
     */
    public Vector<ActivityResultCallback> resultListeners;
    /**
     * Last orientation seen. onConfigurationChanged compares against it so that it rebuilds the
     * layout only on a real rotation, not on other configuration changes.
     */
    public int orientation;
    /**
     * One handler per intent action, and registering the same action again replaces the old
     * handler. handleIntent checks these handlers before every built-in action, so a registered
     * handler overrides the default behaviour for that action.
     */
    public Map<String, IntentHandler> intentHandlers = new HashMap<String, IntentHandler>();
    /**
     * Changed and iterated only inside runnables posted to mainHandler, so additions, removals and
     * result dispatch all happen in order on the main thread.
     */
    public List<PermissionResultCallback> permissionListeners = new ArrayList<PermissionResultCallback>();
    /**
     * Read by applyScreen and attachScreenLayout. The widget configuration flow sets it to false
     * to replace the drawer toggle with a plain title bar.
     */
    public boolean drawerEnabled = true;
    public boolean actionBarVisible = true;
    /**
     * Becomes true only when StartupCallback.onStartupDone runs. onNewIntent uses it to choose
     * between starting the app and handling the intent directly.
     */
    public AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Set at the start of startApp so the startup chain is queued only once. onDestroy clears it
     * again together with initialized.
     */
    public boolean startupDone = false;
    /**
     * Every method that changes these stacks synchronizes on this map. Index 0 of a stack is its
     * root screen and peek() is the screen on display.
     */
    public final HashMap<String, Stack<BaseFragment>> screenStacks = new HashMap<>();
    /**
     * Assigned only inside the runnable that applyScreen posts, so right after an applyScreen call
     * it still holds the previous screen.
     */
    public BaseFragment currentScreen = null;
    /**
     * Assigned synchronously in applyScreen. A second request for the same screen is therefore
     * dropped even before the posted runnable has run.
     */
    public BaseFragment lastShownScreen = null;
    /**
     * Stays null until attachScreenLayout first inflates the drawer layout. After that it holds
     * the frame whose single child is swapped on each rebuild.
     */
    public ViewGroup contentFrame = null;
    /**
     * startApp clears it, so back presses are ignored until something calls setBackEnabled(true).
     */
    public boolean backEnabled = true;
    /**
     * quitPending and quitToast implement the press-back-twice-to-quit behaviour in handleQuit.
     */
    public boolean quitPending = false;
    public Toast quitToast = null;

    // all navigation is serialized over the main thread handler
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Cleared on rotation. While it is false, applyScreen redraws even the same screen and
     * attachScreenLayout rebuilds the whole layout.
     */
    public boolean contentInitialized = false;

    /**
     * Listeners receive every activity result in the order they were added, except the QR-code and
     * EOS ticket results, which onActivityResult consumes itself.
     */
    @Override
    public void addResultListener(ActivityResultCallback callback) {
        if (resultListeners == null) {
            resultListeners = new Vector<>();
        }
        resultListeners.add(callback);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity uses it, so resources load in the locale
        // chosen by LocaleContextFactory.
        super.attachBaseContext(LocaleContextFactory.wrapWithLocale(newBase));
    }

    @Override
    public void removeResultListener(ActivityResultCallback callback) {
        if (resultListeners != null)
            resultListeners.remove(callback);
    }

    /**
     * Switches to the stack named by tag, or resets it to its root if it is already on display. A
     * missing or empty stack is first rebuilt by createStackScreen. Some tags do not name stacks
     * at all but trigger an action and return without touching any stack.
     */
    @Override
    public void clearStackFor(String tag) {
        synchronized (screenStacks) {
            Stack<BaseFragment> stack = screenStacks.get(tag);
            BaseFragment toPush = null;

            // The tags handled inside this switch open something else (a dialog screen, the
            // imprint, the QR scanner or a ticket shop) when they have no stack. They return
            // before currentStackName is changed.
            if (stack == null || stack.isEmpty()) {
                switch (tag) {
                    case "calrotro_favorites":
                        ServiceRegistry registry = new ServiceRegistry(new ContextHolder(this), new ViewContextHolder(this));
                        // Pushed with mode 7 onto the top of the current stack rather than onto
                        // its own stack, so back returns to the screen that was showing.
                        pushScreen(new DialEditFragment(getScreenOrRoot(true), registry), null, 7);
                        return;
                    case "info":
                        UiHelpers.showImprint(null, this, this);
                        return;
                    case "departure_qrcode":
                        // Request code 999 is matched in onActivityResult, which turns the scanned
                        // link into a departure board.
                        Intent intent = new Intent("de.talnolor.actions.QRCODE").setPackage(getPackageName());
                        startActivityForResult(intent, 999);
                        return;
                    case "livemap":
                        // recreate stack if empty
                        screenStacks.put("livemap", new Stack<>());
                        break;
                    case "ticket_shop":
                        if (UiHelpers.isTicketingSystem(TicketConnectorType.LIB)) {
                            TicketProvider ticketProvider = UiHelpers.createTicketingConnector(TicketProvider.class, this);
                            if (ticketProvider != null) {
                                // The EOS branch below passes the same TICKETS_SHOW_SCREEN value,
                                // which defaults to 1.
                                ticketProvider.onStatusChanged(AppConfig.instance.settings.getInt("TICKETS_SHOW_SCREEN", 1));
                            }
                        } else if (UiHelpers.isTicketingSystem(TicketConnectorType.EOS)) {
                            TicketEosConnector ticketEosConnector = UiHelpers.createTicketingConnector(TicketEosConnector.class);
                            if (ticketEosConnector != null) {
                                ticketEosConnector.showTicketsScreen(this, AppConfig.instance.settings.getInt("TICKETS_SHOW_SCREEN", 1));
                            }
                        }
                        return;
                    default:
                        // normal stack; recreate it
                        createStackScreen(tag);
                        break;
                }
                // Read the stack again because createStackScreen or the livemap case has just put
                // a new one in the map.
                stack = screenStacks.get(tag);
            }

            pendingScreen = null;

            // Choosing the stack that is already on display resets it. For example, [A,B,C] on
            // "home" becomes [A] and A is redrawn. A web view root is reloaded first so the reset
            // also resets its page.
            if (currentStackName != null && currentStackName.equals(tag) && !stack.isEmpty()) {
                BaseFragment root = stack.get(0);
                if (root instanceof WebViewFragment) {
                    ((WebViewFragment) root).loadPage(null, true);
                }
                stack.clear();

                // A livemap stack always restarts from a map screen, reusing livemapScreen in the
                // split layout, even if its old root was something else.
                if (tag.equals("livemap")) {
                    if (AppUtils.enabled) {
                        if (livemapScreen == null) {
                            livemapScreen = new BasicMapScreen("livemap", this, null);
                        }
                        root = livemapScreen;
                    } else {
                        root = new BasicMapScreen("livemap", this, null);
                    }
                }

                stack.add(root);
                applyScreen(root, false);
            } else {
                // On a switch to another stack, its top screen is shown unchanged, so the user
                // returns to where they left that stack.
                currentStackName = tag;
                if (AppUtils.enabled) {
                    // The map pane is kept only for stacks that splitLayoutManager counts as menu
                    // pages.
                    splitLayoutManager.keepMap = splitLayoutManager.isMenuPage(tag);
                }

                // The livemap stack may be left empty (see the livemap case above), so a map
                // screen is put back into it before it is shown.
                if (tag.equals("livemap") && stack.isEmpty()) {
                    if (AppUtils.enabled) {
                        if (livemapScreen == null) {
                            livemapScreen = new BasicMapScreen("livemap", this, null);
                        }
                        toPush = livemapScreen;
                        stack.add(toPush);
                    } else {
                        BasicMapScreen screen = new BasicMapScreen("livemap", this, null);
                        stack.add(screen);
                        toPush = screen;
                    }
                } else if (!stack.isEmpty()) {
                    toPush = stack.peek();
                }
                // toPush stays null for an empty non-livemap stack. applyScreen then only
                // refreshes the drawer and title state.
                applyScreen(toPush, false);
            }
        }
    }

    @Override
    public Stack<BaseFragment> getScreenStack(String tag) {
        // Returns null for a tag that has never been built. Unlike clearStackFor, this does not
        // create the stack.
        if (screenStacks.containsKey(tag)) {
            return screenStacks.get(tag);
        }
        return null;
    }

    /**
     * Builds the root screen for tag and installs it as a one-screen stack. canPushScreen with
     * mode 12 and a null current either creates the stack or clears an existing one. Nothing is
     * shown here, because the caller applies the screen. Unknown tags, "tickets" and
     * "station_alert" throw IllegalArgumentException.
     */
    public final void createStackScreen(String tag) {
        switch (tag) {
            case "tickets": {
                throw new IllegalArgumentException("TICKET STACK NOT IMPLEMENTED");
            }
            case "ontime": {
                // With on-time details enabled, the subscription screen is used instead of a plain
                // web view. Both load the same INFO_URL.
                if (AppConfig.instance.isOnTimeDetailsEnabled()) {
                    canPushScreen(new PushSubscriptionFragment(null, HciUrl.resolveUrl(this, AppConfig.instance.settings.getString("INFO_URL", null)), getResources().getString(de.talnolor.common.R.string.haf_nav_title_ontime)), null, "ontime", 12);
                } else {
                    canPushScreen(new WebViewFragment(null, HciUrl.resolveUrl(this, AppConfig.instance.settings.getString("INFO_URL", null)), getString(de.talnolor.common.R.string.haf_traffic_situation), true), null, "ontime", 12);
                }
                break;
            }
            case "privacy": {
                WebViewFragment fragment = new WebViewFragment(null, HciUrl.resolveUrl(this, getString(de.talnolor.common.R.string.haf_privacy_link_url)), getString(de.talnolor.common.R.string.haf_nav_title_privacy), false, false);
                // This flag is set on the privacy root screen only.
                fragment.clearHistoryOnFinish = true;
                canPushScreen(fragment, null, "privacy", 12);
                break;
            }
            case "faq": {
                WebViewFragment fragment = new WebViewFragment(null, HciUrl.resolveUrl(this, AppConfig.instance.settings.getString("URL_FAQ", null)), getString(de.talnolor.common.R.string.haf_nav_title_faq), false, false);
                fragment.trackingKey = "faq";
                canPushScreen(fragment, null, "faq", 12);
                break;
            }
            case "home": {
                canPushScreen(new HomeFragment(this, null), null, "home", 12);
                break;
            }
            case "connection": {
                // Changes the shared current request in place, so any other screen holding
                // ConnectionRequestManager.currentRequest sees sotRequest and verbundId change.
                JourneyRequest params = ConnectionRequestManager.currentRequest;
                params.sotRequest = false;
                if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("de.talnolor.android.EXTRA_CONNECTION_VERBUND")) {
                    params.verbundId = getIntent().getExtras().getInt("de.talnolor.android.EXTRA_CONNECTION_VERBUND");
                } else {
                    // Without the verbund extra, verbundId is reset to -1, so a value left over
                    // from an earlier intent does not stay.
                    params.verbundId = -1;
                }
                ConnectionRequestManager.setRequest(params);
                SearchSource.DefaultSearchParams builder = new SearchSource.DefaultSearchParams(this);
                builder.request = params;
                builder.legacyMode = true;
                // The presenter built in legacy mode is cast to BaseFragment so it can go onto the
                // stack like any other screen.
                canPushScreen((BaseFragment) builder.createPresenter(), null, "connection", 12);
                break;
            }
            case "events": {
                canPushScreen(new EventsFragment(this, mapScreen, null), null, "events", 12);
                break;
            }
            case "favorites": {
                canPushScreen(new QuickInputFragment(null), null, "favorites", 12);
                break;
            }
            case "saved_connections": {
                canPushScreen(new SavedTripsFragment(null), null, "saved_connections", 12);
                break;
            }
            case "departure": {
                canPushScreen(new StationTableRequestFragment(), null, "departure", 12);
                break;
            }
            case "trainsearch": {
                canPushScreen(new TrainSearchRequestScreen(this, null), null, "trainsearch", 12);
                break;
            }
            case "my_train": {
                canPushScreen(new MyTrainEmptyScreen(this), null, "my_train", 12);
                break;
            }
            case "combined_conn_dep": {
                canPushScreen(new CombinedRequestFragment(null), null, "combined_conn_dep", 12);
                break;
            }
            case "push": {
                canPushScreen(new PushCenterScreen(this, null), null, "push", 12);
                break;
            }
            case "more": {
                canPushScreen(new MoreScreenFragment(null), null, "more", 12);
                break;
            }
            case "settings": {
                canPushScreen(new SettingsFragment(null), null, "settings", 12);
                break;
            }
            case "editTakeMe": {
                canPushScreen(new RalneVikSettingsScreen(), null, "editTakeMe", 12);
                break;
            }
            case "mobilitymap": {
                canPushScreen(new BasicMapScreen("mobilitymap", this, null), null, "mobilitymap", 12);
                break;
            }
            case "trafficnews": {
                canPushScreen(new BasicMapScreen("trafficnews", this, null), null, "trafficnews", 12);
                break;
            }
            case "tarifmaps": {
                // The three network map stacks differ only in their group filter key and in the
                // boolean passed in the third position. Only "networkmaps" passes true.
                String groupFilter = AppConfig.instance.settings.getString("NETWORKMAP_GROUP_FILTER_TARIFF", null);
                canPushScreen(new NetworkMapFragment(null, groupFilter, false, 0, de.talnolor.android.R.drawable.haf_netzplan_preview), null, "tarifmaps", 12);
                break;
            }
            case "networkmaps": {
                String groupFilter = AppConfig.instance.settings.getString("NETWORKMAP_GROUP_FILTER_NET", null);
                canPushScreen(new NetworkMapFragment(null, groupFilter, true, 0, de.talnolor.android.R.drawable.haf_netzplan_preview), null, "networkmaps", 12);
                break;
            }
            case "construction": {
                String groupFilter = AppConfig.instance.settings.getString("NETWORKMAP_GROUP_FILTER_CONSTR", null);
                canPushScreen(new NetworkMapFragment(null, groupFilter, false, 0, de.talnolor.android.R.drawable.haf_netzplan_preview), null, "construction", 12);
                break;
            }
            case "station_alert": {
                throw new IllegalArgumentException("STACK STATION ALERT NOT IMPLEMENTED");
            }
            case "news": {
                canPushScreen(new NewsFeedFragment(), null, "news", 12);
                break;
            }
            case "vmt.legal": {
                // Adds version and build year as query parameters and resolves the result again
                // through HciUrl before loading it.
                Uri.Builder legal = Uri.parse(HciUrl.resolveUrl(this, AppConfig.instance.settings.getString("URL_LEGAL", ""))).buildUpon();
                legal.appendQueryParameter("verOutput", AppUtils.getVersionName(true));
                legal.appendQueryParameter("cyear", AppUtils.getBuildYear());

                WebViewFragment fragment = new WebViewFragment(null, HciUrl.resolveUrl(this, legal.build().toString()), null, true);
                canPushScreen(fragment, null, "vmt.legal", 12);
                break;
            }
            case "vmt.fairtiq": {
                canPushScreen(new FairtiqInfoFragment(null), null, "vmt.fairtiq", 12);
                break;
            }
            case "login": {
                canPushScreen(new LoginScreen(this), null, "login", 12);
                break;
            }
            case "evvobex": {
                EvvoBexScreen screen = new EvvoBexScreen();
                screen.filter = new TariffFilter(AppConfig.instance.settings.getString("TARIFF_SEARCH_DEFAULT_FILTERSTRING", null));
                canPushScreen(screen, null, "evvobex", 12);
                break;
            }
            case "calrotro_connection": {
                canPushScreen(new DialRequestFragment(), null, "calrotro_connection", 12);
                break;
            }
            case "calrotro_conn_options": {
                canPushScreen(new ConnectionOptionsPage(null, ConnectionRequestManager.INSTANCE, null), null, "calrotro_conn_options", 12);
                break;
            }
            case "calrotro_onboarding": {
                canPushScreen(new OnboardingFragment(this, new ActivityHolderListener(this)), null, "calrotro_onboarding", 12);
                break;
            }
            case "emergency_contacts": {
                canPushScreen(new EmergencyContactFragment(null), null, "emergency_contacts", 12);
                break;
            }
            default:
                throw new IllegalArgumentException("no such stack: " + tag);
        }
    }

    @Override
    public String getCurrentTag() {
        // Onboarding takes priority on every call and is never cached. It shows until the stored
        // onboarding flag is "1" and the fine location permission is granted.
        if (AppConfig.instance.settings.getBoolean("CALROTRO_ENABLE_ONBOARDING", false) && (!"1".equals(HomeSettings.getInstance().appSettings.getString("calroTroOnboarding")) || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED))
            return "calrotro_onboarding";

        // The main stack is resolved once and cached in the following order: the persisted
        // "appstack" store (only when SETTINGS_MAIN_STACK is on), then the MAIN_STACK setting,
        // then "connection".
        if (mainStackName == null) {
            if (AppConfig.instance.settings.getBoolean("SETTINGS_MAIN_STACK", false)) {
                KeyValueStore local = StorageManager.openStore("appstack");
                mainStackName = local.getString("mainstack");
            }

            if (mainStackName == null) {
                mainStackName = AppConfig.instance.settings.getString("MAIN_STACK", null);
            }

            // fallback
            if (mainStackName == null) {
                mainStackName = "connection";
            }
        }

        return mainStackName;
    }

    @Override
    public boolean isMapVisible() {
        // Always false outside the split layout, so callers need no split-layout check of their
        // own.
        return AppUtils.enabled && splitLayoutManager.isMapVisible();
    }

    @Override
    public BaseFragment getTopScreen() {
        return currentScreen;
    }

    @Override
    public void refreshMap() {
        // Only the split layout restores the stack and map panes, so on phones this method does
        // nothing.
        Stack<BaseFragment> stack = screenStacks.get(currentStackName);
        if (AppUtils.enabled) {
            runOnUiThread(new StackRestoreTask(this, stack));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // QR result: the scanned link becomes a departure board query with a placeholder start
        // location. The result is pushed with mode 7 above the departure root, which also switches
        // to the departure stack.
        if (resultCode == RESULT_OK && requestCode == 999) {
            String link = data.getStringExtra("de.talnolor.extras.QR_CODE");
            StationTableQuery query = new StationTableQuery();
            Location position = new Location("QR-Code");
            position.setType(Location.TYP_DUMMY);
            query.startLocation = position;
            query.stboardUrl = link;

            // The departure stack has to exist before its root can be used as the back target of
            // the new board.
            if (!screenStacks.containsKey("departure")) {
                createStackScreen("departure");
            }

            BaseFragment back = screenStacks.get("departure").firstElement();
            BoardType departure = BoardType.DEPARTURE;
            TabSelection selection = new TabSelection(new BoardType[]{departure}, departure);
            BaseFragment screen = HciHelper.createConnectionScreen(this, back, selection, query);

            pushScreenAnimated(screen, null, "departure", 7, true);
            return;
        }

        // While the EOS ticket shop is the current tag, its back-press result closes the activity,
        // and no listener is called.
        if (UiHelpers.isTicketingSystem(TicketConnectorType.EOS) && "ticket_shop".equals(getCurrentTag())) {
            TicketEosConnector ticketEosConnector = UiHelpers.createTicketingConnector(TicketEosConnector.class);
            if (ticketEosConnector != null && requestCode == ticketEosConnector.getRequestCode() && resultCode == ticketEosConnector.getBackPressResultCode()) {
                finish();
                return;
            }
        }

        // Listeners are called by index in the order they were added. A listener removed during
        // dispatch shifts later indices.
        if (resultListeners != null) {
            for (int i = 0; i < resultListeners.size(); i++) {
                resultListeners.elementAt(i).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // backEnabled is false from startApp until some startup step re-enables it, so early back
        // presses are ignored.
        if (backEnabled) {
            goBack();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerManager != null) {
            drawerManager.onConfigurationChanged(newConfig);
        }
        // A rotation forces a full layout rebuild. Clearing contentInitialized makes applyScreen
        // redraw, and attachScreenLayout recreates the content.
        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation;
            contentInitialized = false;

            updateTitle();
            // Pushing the current top with mode 9 leaves the stack as it is. canPushScreen finds
            // the screen already on the stack and pops to it, so [A,B] stays [A,B] and only the
            // redraw happens. This is skipped while a dialog screen is pending.
            if (pendingScreen == null && getScreenOrRoot(false) != null) {
                pushScreen(getScreenOrRoot(false), null, 9);
            }
        }
        if (currentScreen != null) {
            currentScreen.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The task description for the recents list is set before super.onCreate.
        Resources res = this.getResources();
        String appName = getString(de.talnolor.android.R.string.haf_app_name);
        Bitmap appIcon = BitmapFactory.decodeResource(res, de.talnolor.android.R.mipmap.haf_icon);
        ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(appName, appIcon, ContextCompat.getColor(this, de.talnolor.style.R.color.haf_actionbar_background));
        setTaskDescription(taskDescription);

        super.onCreate(savedInstanceState);

        // The splash layout is shown only when SHOW_SPLASH is on and the intent is not
        // ACTION_GET_STOP.
        if (AppConfig.instance.settings.getBoolean("SHOW_SPLASH", false)) {
            Intent intent = getIntent();
            if (intent == null || intent.getAction() == null || !intent.getAction().equals("de.talnolor.android.ACTION_GET_STOP")) {
                setContentView(de.talnolor.android.R.layout.haf_talnolor_start);
                getWindow().setStatusBarColor(getColor(de.talnolor.style.R.color.haf_splash_statusbar));
            }
        }

        boolean isFixedPositionOnStart = AppConfig.instance.settings.getBoolean("PERL_POSITION_START", true);
        int theme = (isFixedPositionOnStart) ? de.talnolor.android.R.style.HaConTheme_PerlStart : de.talnolor.android.R.style.HaConTheme_PerlAfterTime;
        getTheme().applyStyle(theme, true);

        TypedValue tv = new TypedValue();
        this.getTheme().resolveAttribute(android.R.attr.windowNoTitle, tv, true);

        // Resolving the start stack this early lets startup and title code run before any screen
        // exists.
        currentStackName = getCurrentTag();

        // init this once
        OnlineConfigManager.getInstance();

        System.setProperty("microedition.platform", Build.MODEL);
        System.setProperty("microedition.pim.version", "1.0");
        System.setProperty("microedition.configuration", "1.1");

        orientation = getResources().getConfiguration().orientation;

        // AppUtils.enabled, the split-layout switch used throughout this class, needs both the
        // TABLET_ENABLED setting and the "tablet" screen-type resource.
        AppUtils.enabled = AppConfig.instance.settings.getBoolean("TABLET_ENABLED", false) && getResources().getString(de.talnolor.android.R.string.haf_screen_type).equals("tablet");

        boolean isScreenDpMWidthLargerThan600 = false;
        // AppUtils.debug is true when the smallest side exceeds 600dp. For example, 1200x1920 px
        // at density 2 gives 600x960 dp, and 600 is not greater than 600, so the flag stays false.
        if (AppConfig.instance.settings.getBoolean("TABLET_ENABLED", false)) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);

            float density = displayMetrics.density;
            float height = displayMetrics.heightPixels / density;
            float width = displayMetrics.widthPixels / density;
            float smallestWidth = Math.min(height, width);

            isScreenDpMWidthLargerThan600 = smallestWidth > 600;
        }
        AppUtils.debug = isScreenDpMWidthLargerThan600;

        if (AppUtils.enabled || AppUtils.debug) {
            splitLayoutManager = new app.core.main.mapscreen.MapScreenController(this, this, this);
        }

        // Phones are locked to portrait unless LAYOUT_ROTATION_ALWAYS_ENABLED is set. The split
        // layout always rotates.
        if (!AppUtils.enabled && !AppConfig.instance.settings.getBoolean("LAYOUT_ROTATION_ALWAYS_ENABLED", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        serviceProvider = UiHelpers.getLocationService(this);

        // reset store access error
        AppStateHolder.storeAccessError = null;

        // banners
        TrmBanners.resetBanners(this);
    }

    @Override
    public void onDestroy() {
        // Clears both startup flags and cancels outstanding startup tasks so that no startup
        // callback acts on this destroyed activity.
        initialized.set(false);
        if (startupManager != null) {
            startupManager.cancelAll();
        }
        startupDone = false;
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware menu key opens the options menu only when there is an action bar to show
        // it.
        if ((keyCode == KeyEvent.KEYCODE_MENU) && (getSupportActionBar() != null)) {
            openOptionsMenu();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Handle opened intents
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleIntent reads getIntent(), so the new intent must be stored before it runs.
        setIntent(intent);

        // Before startup completes, startApp is called, and it returns at once if startup is
        // already running. An intent that arrives mid-startup is therefore only stored, not
        // handled here.
        if (!initialized.get()) {
            // init app first
            startApp();
        } else {
            handleIntent();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance to consume the item.
        if (drawerManager != null && drawerManager.onOptionsItemSelected(item)) {
            return true;
        }

        int whichButton = item.getItemId();
        // The home/up button cancels a running cancellable request of the top screen. It then acts
        // as back, or, by default, closes the drawer and resets the stack to its root. With
        // USE_MODULES, all stacks are dropped and the main stack is rebuilt.
        if (whichButton == android.R.id.home && currentScreen != null) {
            if (currentScreen.isCancelable() && currentScreen.isCancelable() && currentScreen.cancellable != null) {
                currentScreen.cancellable.cancel();
            }
            // default to a new behaviour only when enabled
            if (AppConfig.instance.settings.getBoolean("USE_UP_LIKE_BACK", false)) {
                goBack();
            } else {
                if (drawerManager != null) {
                    drawerManager.closeDrawer();
                }

                // In the split layout, a screen placed in the map field by showInMapField is
                // hidden first.
                if (AppUtils.enabled && splitLayoutManager != null && splitLayoutManager.pendingResult != null) {
                    splitLayoutManager.hideMapFragment(false);
                }

                if (AppConfig.instance.settings.getBoolean("USE_MODULES", false)) {
                    screenStacks.clear();
                    clearStackFor(getCurrentTag());
                } else {
                    clearStackFor(currentStackName);
                }
            }
        }

        // There is no return after the home handling, so the item is still offered to screens
        // below. In the split layout, the map screens are asked first, then every added screen
        // from top to root. On phones, only the top screen is asked.
        if (AppUtils.enabled || currentScreen == null) {
            if (AppUtils.enabled && screenStacks.get(currentStackName) != null) {
                if (mapScreen != null && mapScreen.isAdded() && mapScreen.onOptionsItemSelected(item)) {
                    return true;
                }

                boolean consumed = false;
                if (splitLayoutManager.mapScreen != null && splitLayoutManager.mapScreen.isAdded()) {
                    consumed = splitLayoutManager.mapScreen.onOptionsItemSelected(item);
                }

                if (consumed) {
                    return true;
                }

                // just trigger the menu option
                Stack<BaseFragment> stack = screenStacks.get(currentStackName);
                for (int i = stack.size() - 1; i >= 0; i--) {
                    BaseFragment screen = stack.get(i);
                    if (screen.isAdded() && screen.onOptionsItemSelected(item)) {
                        return true;
                    }
                }
            }
            return super.onOptionsItemSelected(item);
        }

        // pass to the children
        return currentScreen.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(Bundle outState) {
        // do nothing on purpose
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean res = true;

        // In the split layout several fragments are visible, so the menu is rebuilt from every
        // added screen from top to root. The pending dialog or top screen is added if it is not on
        // the stack, followed by both map screens.
        if (AppUtils.enabled) {
            menu.clear();

            Stack<BaseFragment> stack = screenStacks.get(currentStackName);
            if (stack == null) {
                return true;
            }
            boolean containsCurrent = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                BaseFragment screen = stack.get(i);
                if (screen.isAdded()) {
                    screen.populateMenu(this, menu);
                }
                if (screen == getScreenOrRoot(false)) {
                    containsCurrent = true;
                }
            }
            if (!containsCurrent && getScreenOrRoot(false) != null) {
                getScreenOrRoot(false).populateMenu(this, menu);
            }
            if (!splitLayoutManager.fullWidth && mapScreen != null && mapScreen.isAdded()) {
                mapScreen.populateMenu(this, menu);
            }

            if (splitLayoutManager.mapScreen != null && splitLayoutManager.mapScreen.isAdded()) {
                splitLayoutManager.mapScreen.populateMenu(this, menu);
            }
        } else if (getScreenOrRoot(true) != null) {
            res = getScreenOrRoot(true).populateMenu(this, menu);
        }

        // The result is false if the top screen's populateMenu returned false.
        return super.onCreateOptionsMenu(menu) && res;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dispatch is posted because register and unregister also post. The list is touched only
        // on the main thread, and changes queued before this result take effect first.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < permissionListeners.size(); i++) {
                    if (permissionListeners.get(i) != null) {
                        permissionListeners.get(i).onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (drawerManager != null) {
            // Refreshes the drawer contents each time the activity comes back to the foreground.
            drawerManager.forceUpdate();
        }
    }

    @Override
    public void onStart() {
        Webbug.trackEvent("app-brought-to-front");
        super.onStart();

        Intent intent = getIntent();
        if (intent != null) {
            // A non-blank DataDirectory extra is stored as OFFLINE_PLAN_DIR, but only when the
            // settings object is editable.
            String dataDir = intent.getStringExtra("DataDirectory");
            if (dataDir != null && !"".equals(dataDir.trim())) {
                FeatureFlags config = AppConfig.instance.settings;
                if (config instanceof ConfigEditor) {
                    ((ConfigEditor) config).putString("OFFLINE_PLAN_DIR", dataDir);
                }
            }
        }

        // startApp runs on every start but returns early after the first time. updateTitle returns
        // early while currentStackName is null.
        startApp();
        updateTitle();

        // The background navigation service is bound here and unbound in onStop, so the banner
        // follows navigation only while the activity is visible.
        if (AppConfig.instance.isNavigationInBackground()) {
            bannerConnection = new BannerServiceConnection();
            bindService(new Intent(this, NavigationService.class), bannerConnection, BIND_AUTO_CREATE);
        }

        registrationId = serviceProvider.subscribe(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // unbindService must be paired with the bind from onStart. The field is cleared so a stop
        // without a bind does not unbind twice.
        if (bannerConnection != null) {
            unbindService(bannerConnection);
            bannerConnection = null;
        }

        if (bannerView != null) {
            // The banner stops listening to the navigation state, and the state listener is
            // cleared so it can be attached again later.
            if (bannerView.stateListener != null) {
                if (bannerView.navigationState != null) {
                    bannerView.navigationState.removeListener(bannerView.stateListener);
                }
            }
            bannerView.stateListener = null;
        }

        // Uses the registration id saved in onStart.
        serviceProvider.unsubscribe(registrationId, this);
    }

    @Override
    public String getTopTag() {
        return currentStackName;
    }

    @Override
    public void setTitle(CharSequence title) {
        // super.setTitle is called only when the text changes. The title must not be null, so
        // attachScreenLayout passes "" when a screen has no title.
        CharSequence currentTitle = getTitle();
        if (currentTitle == null) {
            currentTitle = "";
        }
        if (!title.equals(currentTitle)) {
            super.setTitle(title);
        }
    }

    /**
     * Back goes, in order, to a pending dialog screen, then to an open drawer, and only then to
     * the top screen's handleBack. Nothing happens before the first screen is shown.
     */
    public final void goBack() {
        BaseFragment screen = currentScreen;
        if (screen != null) {
            if (pendingScreen != null) {
                pendingScreen.handleBack();
                pendingScreen = null;
                return;
            }
            if (drawerManager != null && drawerManager.isDrawerOpen()) {
                drawerManager.closeDrawer();
                return;
            }
            screen.handleBack();
        }
    }

    /**
     * Turns the stored intent into navigation and returns whether it was handled. Registered
     * handlers come first, then built-in actions, URI data, notification actions, shortcut extras
     * and finally the empty start screen. Most branches clear the data, action or extras they
     * used, so running the method again on the same intent does not repeat the work. An unmatched
     * intent is dropped with setIntent(null).
     */
    public boolean handleIntent() {
        Intent intent = getIntent();
        boolean handled = false;
        if (intent != null && intent.getAction() != null) {
            // A drawer menu from the intent, or else one from the application, replaces the
            // default drawer that attachScreenLayout would create.
            NavigationMenuProvider menuProvider = (NavigationMenuProvider) intent.getParcelableExtra("de.talnolor.app.menu.drawer");
            if (menuProvider == null) {
                menuProvider = TalnolorApplication.getExternalMenuProvider();
            }
            if (menuProvider != null) {
                hasExternalMenu = true;
                drawerMenuProvider = menuProvider;
            }
            // The usage tracker is created on first use and its tracker replaced by the one in the
            // intent.
            ExternalTracker tracker = (ExternalTracker) intent.getParcelableExtra("de.talnolor.tracking.tracker");
            if (tracker != null) {
                if (ExternalUsageTracker.instance == null) {
                    ExternalUsageTracker.instance = new ExternalUsageTracker();
                }
                ExternalUsageTracker.instance.setTracker(tracker);
            }
            String action = intent.getAction();
            Uri data = intent.getData();
            if (intentHandlers.containsKey(action)) {
                intentHandlers.get(action).handleIntent(intent);
                return true;
            }
            if (action.equals("ACTION_SHOW_STACK")) {
                if (intent.hasExtra("EXTRA_STACK")) {
                    String stackName = intent.getStringExtra("EXTRA_STACK");
                    // The stack is reset unless EXTRA_DISABLE_STACK_RESET is set and the named
                    // stack is already on display and not empty. Only that combination leaves the
                    // user where they are.
                    if (!intent.getBooleanExtra("EXTRA_DISABLE_STACK_RESET", false) || !stackName.equals(currentStackName)
                            || screenStacks.get(stackName) == null || screenStacks.get(stackName).empty()) {
                        clearStackFor(stackName);
                    }
                } else if (AppUtils.isDebugBuild()) {
                    Log.e("TalnolorBaseApp", "Received showStack-Intent with missing stack-name! " + intent);
                }
                return true;
            }
            if (action.equals("de.talnolor.android.dbmtx.intent.action.QUIT")) {
                // With ExitApp the whole process ends. Otherwise only this activity finishes.
                if (intent.getBooleanExtra("ExitApp", false)) {
                    System.exit(0);
                } else {
                    finish();
                }
                return true;
            }
            if (data != null) {
                if (data.getScheme().equals("geo")) {
                    String geo = data.getSchemeSpecificPart().replace('\n', ' ');
                    // Parses "lat,lon" with an optional "?q=" or "?z=" suffix. For
                    // "geo:52.52,13.40?q=Main+Street", group 1 is 52.52, group 7 is 13.40, group
                    // 13 is "q" and group 14 is "Main+Street".
                    Matcher matcher = Pattern.compile("((-)?(\\d)+(\\.)?(\\d)*)" + "(\\s*,\\s*)"
                            + "((-)?(\\d)+(\\.)?(\\d)*)" + "(\\?([qz])=(.*))?").matcher(geo);
                    Location location = null;
                    if (matcher.find() && matcher.group(1) != null && matcher.group(7) != null) {
                        try {
                            float latitude = Float.valueOf(matcher.group(1));
                            float longitude = Float.valueOf(matcher.group(7));
                            // Coordinates become integer microdegrees, so 52.52 becomes 52520000.
                            // Location takes longitude before latitude.
                            int latitudeE6 = (int) (latitude * 1E06);
                            int longitudeE6 = (int) (longitude * 1E06);
                            // With a q query the destination is a named location ("Main Street"
                            // once '+' becomes a space) without coordinates. A z suffix or no
                            // suffix uses the coordinates.
                            if (matcher.group(13) != null && matcher.group(13).equals("q")) {
                                String query = matcher.group(14);
                                if (query != null) {
                                    location = new Location(query.replace('+', ' '));
                                }
                            } else {
                                DateTime now = new DateTime();
                                // A coordinate-only target is named with the navigation-target
                                // label plus the current date and time, and marked as a temporary
                                // point of interest.
                                String name = getString(de.talnolor.common.R.string.haf_nav_target) + " "
                                        + UiHelpers.formatDate(this, now) + " " + UiHelpers.formatTime(this, now);
                                location = new Location(name, longitudeE6, latitudeE6);
                                location.setType(Location.TYP_POI);
                                location.setTemporary(true);
                            }
                        } catch (NumberFormatException e) {
                            location = null;
                        }
                    }
                    // The geo target becomes the destination of a connection search from the
                    // current position. When parsing fails, nothing is shown and false is
                    // returned.
                    if (location != null) {
                        location.setTemporary(true);
                        location.setRefine(true);
                        Location start = new Location();
                        start.setType(Location.TYP_CURRENT_POS);
                        JourneyRequest params = new JourneyRequest(start, location, new DateTime());
                        SearchSource.DefaultSearchParams builder = new SearchSource.DefaultSearchParams(this);
                        builder.request = params;
                        builder.showIn(this, null, false);
                        handled = true;
                    }
                    // The data is cleared whatever the outcome, so the same geo URI is not parsed
                    // again.
                    intent.setData(null);
                    return handled;
                }
                if (data.getScheme().equals("dbnavigator") && data.getHost().equals("conrec")) {
                    JourneyRequest params;
                    try {
                        // Uses the last VH= parameter in the encoded query. It is URI-decoded, '+'
                        // becomes a space, and it is decoded once more before being parsed as
                        // properties, so "VH=a%3D1" gives "a=1". A missing VH throws and lands in
                        // the catch.
                        String[] parts = UiHelpers.splitString(data.getEncodedQuery(), "&");
                        String value = null;
                        for (int i = 0; i < parts.length; i++) {
                            if (parts[i].startsWith("VH=")) {
                                value = Uri.decode(parts[i].substring(3));
                            }
                        }
                        if (value != null) {
                            value = value.replaceAll("\\+", " ");
                        }
                        if (value == null) {
                            throw new Exception();
                        }
                        params = new JourneyRequest(UiHelpers.parseProperties(Uri.decode(value)));
                        params.sotRequest = true;
                    } catch (Exception e) {
                        // A conrec URI that cannot be parsed drops the whole intent and reports it
                        // as not handled.
                        setIntent(null);
                        return false;
                    }
                    ConnectionRequestManager.setRequest(params);
                    ConnectionRequestFragment screen = new ConnectionRequestFragment();
                    // The restored request opens on the "livesearch" stack as a fresh root.
                    pushScreenWithTag(screen, null, "livesearch", 12);
                    screen.applyPlannerState(false);
                    intent.setData(null);
                    return true;
                }
                // Any other URI goes to the inter-app parser when its scheme matches the app's own
                // resource, and otherwise to the product link handler.
                return (data.getScheme().equals(getResources().getString(de.talnolor.android.R.string.haf_inter_app_scheme))
                        ? new InterAppUriParser(this, this, this, data) : new ProductsLinkHandler(this, this, this, data)).handleUniversalLink();
            }
            if ("de.talnolor.framework.TalnolorBaseApp.NAVIGATE".equals(action)) {
                // Only reports whether a "tag" extra is present. This branch does not navigate.
                return intent.getExtras().getString("tag") != null;
            }
            if ("android.appwidget.action.APPWIDGET_CONFIGURE".equals(action)) {
                Bundle extras = intent.getExtras();
                int widgetId;
                if (extras != null) {
                    widgetId = extras.getInt("appWidgetId", 0);
                } else {
                    widgetId = 0;
                }
                Intent result = new Intent();
                result.putExtra("appWidgetId", widgetId);
                // RESULT_CANCELED is set first so that leaving the configuration screen by any
                // other path cancels the widget. The action is cleared so the flow does not start
                // again.
                setResult(RESULT_CANCELED, result);
                intent.setAction(null);
                // Widget id 0 is the fallback when no id was delivered, and the activity simply
                // finishes.
                if (widgetId == 0) {
                    finish();
                } else {
                    // The drawer is turned off for this flow, so applyScreen shows a plain title
                    // bar without drawer swipe.
                    drawerEnabled = false;
                    final int appWidgetId = widgetId;
                    pushScreenWithTag(new WidgetSettingsScreen(this, new WidgetSettingsScreen.Callback() {
                        public void onRequestSelected(RequestParams params) {
                            // The chosen request key is stored under the widget id and the widget
                            // gets its first label. The widget is refreshed before RESULT_OK
                            // confirms the configuration and the activity closes.
                            StorageManager.openStore("widgetdata").put(String.valueOf(appWidgetId), params.getKey());
                            RemoteViews views = new RemoteViews(getPackageName(), de.talnolor.android.R.layout.haf_widget_station_table);
                            views.setTextViewText(de.talnolor.android.R.id.widget_top_location, params.startLocation.getName());
                            AppWidgetManager.getInstance(TalnolorBaseActivity.this).updateAppWidget(appWidgetId, views);
                            int[] widgetIds = {appWidgetId};
                            UiHelpers.getWidgetUpdater(TalnolorBaseActivity.this).onUpdate(widgetIds, true);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }, AppConfig.instance.settings.getStringArray("WIDGET_TABS", "STATIONTABLE:CONNECTION")), null, "favorites", 12);
                }
                return true;
            }
            if (action.startsWith("de.talnolor.notification.NotificationAction.")) {
                // The sid extra is both the notification id to cancel and the key of the stored
                // event. A non-numeric sid leaves the notification in place but is still used for
                // the lookup.
                String sid = intent.getStringExtra("sid");
                try {
                    ((NotificationManager) getSystemService("notification")).cancel(Integer.parseInt(sid));
                } catch (NumberFormatException ignored) {
                }
                switch (action) {
                    case "de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS":
                    case "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES": {
                        PushCenterScreen pushScreen = new PushCenterScreen(this, null);
                        // Without a stored event only the push center is shown. For subscription
                        // messages, the push center becomes the stack root without being shown,
                        // and the message list is pushed above it. For connection details, the
                        // stored event is handed to the subscriptions presenter, which is created
                        // first if needed.
                        if (PushEventStorage.loadEvent(this, sid) == null) {
                            pushScreenWithTag(pushScreen, null, "push", 12);
                        } else if (action.equals("de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES")) {
                            canPushScreen(pushScreen, null, "push", 12);
                            pushScreenWithTag(new PushMessageListFragment(this, pushScreen, sid), pushScreen, "push", 7);
                        } else {
                            pushScreenWithTag(pushScreen, null, "push", 12);
                            PushAbo connection = PushEventStorage.loadEvent(this, sid);
                            SubscriptionsFragment subscriptions = pushScreen.subscriptionsScreen;
                            if (subscriptions != null) {
                                Context context = pushScreen.requireContext();
                                if (subscriptions.presenter == null) {
                                    subscriptions.presenter = new PushCenterController(context, subscriptions);
                                }
                                subscriptions.presenter.processPush(connection);
                            }
                        }
                        break;
                    }
                    case "de.talnolor.notification.NotificationAction.SHOW_RSS_NOTIFICATION": {
                        RssChannel channel;
                        // A failed channel lookup is treated like a missing channel, and the news
                        // feed root is shown alone.
                        try {
                            RssDatabase rssDatabase = new RssDatabase(this);
                            channel = rssDatabase.queryChannel(rssDatabase.buildChannelQuery(sid, new String[0]));
                        } catch (Exception e) {
                            e.printStackTrace();
                            channel = null;
                        }
                        NewsFeedFragment feed = new NewsFeedFragment();
                        if (channel != null) {
                            // The feed becomes the root of "news" without being shown, and the
                            // detail screen is pushed above it with mode 7, so back from the
                            // detail returns to the feed.
                            canPushScreen(feed, null, "news", 12);
                            NewsDetailFragment detail = new NewsDetailFragment(this, feed, channel);
                            pushScreenWithTag(detail, feed, "news", 7);
                            detail.refreshNews();
                        } else {
                            pushScreenWithTag(feed, null, "news", 12);
                        }
                        break;
                    }
                    case "de.talnolor.notification.NotificationAction.SHOW_LINE_NOTIFICATION":
                        AppUtils.runOnMainThreadBlocking(new LineNotificationRunnable(this, sid));
                        break;
                    default:
                        // An unknown notification action returns false, but its notification has
                        // already been cancelled.
                        return false;
                }
                return true;
            }
            if ("de.talnolor.android.ACTION_SHOW_CONNECTION".equals(action)) {
                if (!AppConfig.instance.isPrivaNiaDisabled()) {
                    // popToScreen makes this stack the main stack for this session without
                    // persisting it. Back from its root then triggers handleQuit instead of
                    // switching stacks. The ACTION_SHOW_... branches below follow the same
                    // pattern.
                    popToScreen("connection", false);
                    clearStackFor("connection");
                    handled = true;
                }
                return handled;
            }
            if ("de.talnolor.android.ACTION_SHOW_LIVESEARCH".equals(action)) {
                if (AppConfig.instance.isPrivaNiaDisabled()) {
                    return false;
                }
                // Starts from the shared current request set to now. A decodable serialized
                // request in the extras replaces it, and decoding errors keep the current one.
                JourneyRequest params = ConnectionRequestManager.currentRequest;
                params.setDateTime(new DateTime(), false);
                if (intent.getByteArrayExtra("de.talnolor.android.EXTRA_REQUESTPARAMS") != null) {
                    try {
                        params = RequestParams.instantiate(JourneyRequest.class,
                                UiHelpers.decodeBytes(intent.getByteArrayExtra("de.talnolor.android.EXTRA_REQUESTPARAMS")));
                    } catch (Exception ignored) {
                    }
                }
                params.sotRequest = true;
                ConnectionRequestManager.setRequest(params);
                ConnectionRequestFragment screen = new ConnectionRequestFragment();
                pushScreenWithTag(screen, null, "livesearch", 12);
                screen.applyPlannerState(false);
                intent.setData(null);
                return true;
            }
            if ("de.talnolor.android.ACTION_SHOW_FAVORITES".equals(action)) {
                popToScreen("favorites", false);
                clearStackFor("favorites");
                return true;
            }
            if ("de.talnolor.android.ACTION_SHOW_WELLALIN".equals(action)) {
                popToScreen("departure", false);
                clearStackFor("departure");
                return true;
            }
            if ("de.talnolor.android.ACTION_SHOW_NEARBY".equals(action)
                    || "de.talnolor.android.ACTION_SHOW_MOBILITYMAP".equals(action)) {
                popToScreen("mobilitymap", false);
                clearStackFor("mobilitymap");
                return true;
            }
            if ("trafficnews".equals(action)) {
                popToScreen("trafficnews", false);
                clearStackFor("trafficnews");
                return true;
            }
            if ("de.talnolor.android.ACTION_SHOW_LIVEMAP".equals(action)) {
                popToScreen("livemap", false);
                clearStackFor("livemap");
                return true;
            }
            if ("de.talnolor.android.ACTION_SHOW_PUSH".equals(action)) {
                popToScreen("push", false);
                clearStackFor("push");
                return true;
            }
            if ("de.talnolor.android.ACTION_SHOW_NETWORKMAPS".equals(action)) {
                popToScreen("networkmaps", false);
                clearStackFor("networkmaps");
                return true;
            }
            if ("de.talnolor.android.ACTION_SHOW_ONTIME".equals(action)) {
                popToScreen("ontime", false);
                clearStackFor("ontime");
                return true;
            }
            if ("de.talnolor.android.ACTION_SHOW_SETTINGS".equals(action)) {
                popToScreen("settings", false);
                clearStackFor("settings");
                return true;
            }
            if ("de.talnolor.android.ACTION_SHOW_EVENTS".equals(action)) {
                popToScreen("events", false);
                clearStackFor("events");
                return true;
            }
            if (action.equals("de.talnolor.android.action.SHOW_NAVIGATION")) {
                // The navigation map is pushed with mode 7 over the current top of the current
                // stack, and it is not pushed twice if it is already on top.
                if (!screenStacks.containsKey(currentStackName)) {
                    createStackScreen(currentStackName);
                }
                BaseFragment top = getScreenOrRoot(true);
                if (!(top instanceof NavigationMapScreen)) {
                    pushScreenWithTag(new NavigationMapScreen(this, top, null, true), top, currentStackName, 7);
                }
                return true;
            }
            Bundle extras = intent.getExtras();
            if (extras != null) {
                int source = extras.getInt("de.talnolor.android.source");
                String requestData = extras.getString("de.talnolor.android.requestdata");
                if (requestData != null) {
                    RequestParams params = RequestParams.deserialize(requestData);
                    // A dynamic shortcut keeps only part of the stored request. Connection
                    // shortcuts reuse the cleared shared request with the current position as
                    // start and the shortcut's options. Station-table shortcuts build a fresh
                    // query with the shortcut's options and start.
                    if (extras.containsKey("de.talnolor.android.dynamicshortcut.type")
                            && extras.containsKey("de.talnolor.android.dynamicshortcut.key")) {
                        ShortcutType type = ShortcutType.valueOf(extras.getString("de.talnolor.android.dynamicshortcut.type"));
                        if (type == ShortcutType.CONNECTION || type == ShortcutType.TAKE_ME_THERE) {
                            JourneyRequest shortcutParams = (JourneyRequest) params;
                            JourneyRequest currentParams = ConnectionRequestManager.currentRequest;
                            params = currentParams;
                            currentParams.clearRequest();
                            params.startLocation = UiHelpers.createCurrentPositionLocation(this);
                            currentParams.options = shortcutParams.options;
                        } else if (type == ShortcutType.STATION_TABLE) {
                            RequestParams shortcutParams = (StationTableQuery) params;
                            StationTableQuery query = new StationTableRequest().getResult();
                            params = query;
                            query.options = shortcutParams.options;
                            params.startLocation = shortcutParams.startLocation;
                        }
                    }
                    // de.talnolor.android.time defaults to true, so unless it is explicitly false,
                    // null is passed to setDateTime in place of the stored date and time.
                    if (intent.getBooleanExtra("de.talnolor.android.time", true)) {
                        params.setDateTime((DateTime) null, false);
                    }
                    boolean search = intent.getBooleanExtra("de.talnolor.android.search", false);
                    // Source 2 opens a connection search and source 1 a station table. Any other
                    // source opens nothing, but the extras are still removed and true is returned.
                    if (source == 2) {
                        SearchSource.DefaultSearchParams builder = new SearchSource.DefaultSearchParams(this);
                        builder.request = (JourneyRequest) params;
                        builder.partial = search;
                        builder.showIn(this, null, false);
                    } else if (source == 1) {
                        HciHelper.openStationTable(this, this, this, (StationTableQuery) params, search);
                    }
                    // Removing these extras stops a later handleIntent on the same intent, for
                    // example after the activity is restarted, from replaying the request.
                    intent.removeExtra("de.talnolor.android.source");
                    intent.removeExtra("de.talnolor.android.requestdata");
                    intent.removeExtra("de.talnolor.android.time");
                    intent.removeExtra("de.talnolor.android.search");
                    intent.removeExtra("de.talnolor.android.dynamicshortcut.type");
                    intent.removeExtra("de.talnolor.android.dynamicshortcut.key");
                    return true;
                }
                if (extras.getBoolean("EmptyStartScreen", false)) {
                    SearchSource.DefaultSearchParams builder = new SearchSource.DefaultSearchParams(this);
                    builder.request = new JourneyRequest(null, null, new DateTime());
                    builder.showIn(this, null, false);
                    return true;
                }
            }
            // An intent nothing handled is dropped, so it is not looked at again.
            setIntent(null);
            return false;
        }
        return false;
    }

    public final void handleQuit() {
        // QUIT_CONFIRM_MODE picks the behaviour: "confirm" asks in a dialog, "back" needs two
        // presses, "none" finishes at once. Any other value only logs an error and the app stays
        // open.
        final String confirmMode = AppConfig.instance.settings.getString("QUIT_CONFIRM_MODE", "back");
        if (confirmMode.equals("confirm")) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(de.talnolor.common.R.string.haf_app_ask_quit);
            alertDialogBuilder.setPositiveButton(de.talnolor.android.R.string.haf_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    finish();
                }
            });

            alertDialogBuilder.setNegativeButton(de.talnolor.android.R.string.haf_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining redraws the current top with mode 9, which leaves the stack as it
                    // is. In the split layout an empty stack shows the map instead.
                    if (AppUtils.enabled) {
                        if (screenStacks.get(currentStackName).empty()) {
                            pushScreen(mapScreen, null, 9);
                            return;
                        }
                    }
                    pushScreen(screenStacks.get(currentStackName).peek(), null, 9);
                }
            });
            alertDialogBuilder.show();
        } else if (confirmMode.equals("back")) {
            // back will end twice in a row

            if (quitToast != null) {
                quitToast.cancel();
                quitToast = null;
            }

            // The first press sets quitPending and shows a toast. A second press within the 2000
            // ms of the timer finishes the activity, and after that the state resets. For example,
            // presses 1.5 s apart quit, while presses 3 s apart only show the toast again.
            if (quitPending) {
                finish();
                return;
            }
            quitPending = true;
            new CountDownTimer(2000L, 2000L) {
                @Override
                public void onFinish() {
                    quitPending = false;
                    quitToast = null;
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            }.start();

            quitToast = Toast.makeText(this, de.talnolor.common.R.string.haf_back_will_end, Toast.LENGTH_SHORT);
            quitToast.show();
        } else if (confirmMode.equals("none")) {
            finish();
        } else {
            Log.e("TalnolorBaseApp", "invalid quit confirm mode " + confirmMode);
        }
    }

    public final void startApp() {
        // Runs once per activity instance. onDestroy resets both flags, so only a new start on a
        // fresh instance queues the tasks again.
        if (initialized.get() || startupDone) {
            return;
        }

        startupDone = true;

        // set up startup handling
        StartupCoordinator coordinator = new StartupCoordinator(this, new StartupCallback());
        startupManager = coordinator;
        if (AppConfig.instance.settings.getBoolean("CRASH_REPORTER_ACTIVATED", false)) {
            CrashReporter.instance.application = coordinator.context.getApplication();
        }

        KeyValueStore firstStart = StorageManager.openStore("firststart");
        String dataVersion = AppConfig.instance.settings.getString("DATA_VERSION", null);
        // Storage is migrated when the configured DATA_VERSION is not "4" and differs from the
        // stored one. The configured value is then stored, so the migration runs only once per
        // change.
        if (!dataVersion.equals("4") && (firstStart.getString("DATA_VERSION") == null || !firstStart.getString("DATA_VERSION").equals(dataVersion))) {
            StorageManager.migrateAll(coordinator.context);
        }
        firstStart.put("DATA_VERSION", dataVersion);
        if (firstStart.getString("TIMESTAMP_FIRSTSTART") == null) {
            firstStart.put("TIMESTAMP_FIRSTSTART", String.valueOf(new DateTime().getMillis()));
        }
        String version = firstStart.getString("version");
        // isFirstStart is true only when no version was stored before. isUpdate is true for any
        // version change, first start included. For example, stored "5.1" with current "5.2" gives
        // isFirstStart false and isUpdate true.
        if (version == null || !version.equals(AppUtils.getVersionName(true))) {
            coordinator.isFirstStart = version == null;
            firstStart.put("version", AppUtils.getVersionName(true));
            coordinator.isUpdate = true;
        }

        // tasks run one after another
        coordinator.taskQueue.offer(new SplashTask(coordinator.resumeCallback));
        coordinator.taskQueue.offer(new TutorialTask(coordinator.resumeCallback, coordinator.isFirstStart));
        coordinator.taskQueue.offer(new PermissionCheckTask(coordinator.resumeCallback));
        coordinator.taskQueue.offer(new WhatsNewTask(coordinator.resumeCallback, coordinator.isUpdate));
        coordinator.taskQueue.offer(new ClientUpdateTask(coordinator.resumeCallback));
        coordinator.taskQueue.offer(new OptInTask(coordinator.resumeCallback));
        coordinator.taskQueue.offer(new ConsentTask(coordinator.resumeCallback, coordinator.isFirstStart));
        coordinator.taskQueue.offer(new LocationPrefetchTask(coordinator.resumeCallback, coordinator.isFirstStart, coordinator.isUpdate));
        coordinator.taskQueue.offer(new NotificationChannelTask(coordinator.resumeCallback));
        coordinator.taskQueue.add(new MapScreenTask(coordinator.resumeCallback));
        coordinator.taskQueue.add(new HistoryMigrationTask(coordinator.resumeCallback, coordinator.isFirstStart));
        coordinator.taskQueue.add(new EllaLixTask(coordinator.resumeCallback));
        coordinator.taskQueue.offer(new UiThreadTask(coordinator.resumeCallback));
        coordinator.runNext();

        // tasks run in the background
        List<StartupTask> tasks = new ArrayList<>();
        tasks.add(new LibraryInitTask(coordinator.finishCallback));
        tasks.add(new CrashlyticsTask(coordinator.finishCallback, coordinator.isUpdate));
        tasks.add(new PushRegistrationTask(coordinator.finishCallback, coordinator.isUpdate));
        tasks.add(new RssSyncTask(coordinator.finishCallback));
        tasks.add(new ServerInfoTask(coordinator.finishCallback));
        tasks.add(new SettingsSyncTask(coordinator.finishCallback));
        tasks.add(new EosBackendTask(coordinator.finishCallback));
        tasks.add(new PermissionTrackingTask(coordinator.finishCallback));
        tasks.add(new ResetInputTask(coordinator.finishCallback));
        tasks.add(new UpdateCheckTask(coordinator.finishCallback, coordinator.isUpdate));
        tasks.add(new WearSyncTask(coordinator.finishCallback));
        tasks.add(new EllaLixStartEventTask(coordinator.finishCallback));
        // activeCount must equal the number of submitted tasks because finishCallback counts them
        // down. Each task gets only a weak reference to the context so the activity is not kept
        // alive by startup work.
        coordinator.activeCount = tasks.size();
        for (StartupTask task : tasks) {
            task.contextRef = new WeakReference<>(coordinator.context);
            coordinator.executor.submit(task);
        }

        // Back stays disabled until some startup step calls setBackEnabled(true).
        backEnabled = false;
    }

    public void updateTitle() {
        if (currentStackName == null) {
            return;
        }
        // Runs on the main thread and blocks the caller until the title, drawer item and
        // bottom-menu selection are updated.
        AppUtils.runOnMainThreadBlocking(new Runnable() {
            @Override
            public void run() {
                String title = null;
                boolean canShowUpButton = false;

                if (drawerManager != null) {
                    drawerManager.setActiveItem(currentStackName);

                    if (currentScreen != null && !currentScreen.getShowsDialog()) {
                        boolean isEnabled = AppConfig.instance.settings.getBoolean("NAV_VIEW_TITLE_IN_AB", false);
                        // With a drawer, the screen title is used only when NAV_VIEW_TITLE_IN_AB
                        // is on. Otherwise null is passed to the drawer.
                        drawerManager.setTitle(isEnabled ? currentScreen.title : title);
                    }

                } else {
                    if (currentScreen != null && !currentScreen.getShowsDialog() && AppConfig.instance.settings.getBoolean("NAV_VIEW_TITLE_IN_AB", false)) {
                        title = currentScreen.title;
                    }
                    if (!TextUtils.isEmpty(title)) {
                        setTitle(title);
                    } else {
                        // title from config
                        String stackName = currentStackName;
                        // Falls back to the configured title of the stack, found by its index. For
                        // keys [home, connection] and titles [Home, Trips], "connection" gets
                        // "Trips". Nothing is set if the arrays differ in length or the stack is
                        // not listed.
                        String[] keys = getResources().getStringArray(de.talnolor.android.R.array.haf_nav_stacknames);
                        String[] values = getResources().getStringArray(de.talnolor.android.R.array.haf_nav_titles);

                        if (keys.length > 0 && keys.length == values.length &&
                                (Arrays.asList(keys).indexOf(stackName) < values.length) && (Arrays.asList(keys).indexOf(stackName) >= 0)) {
                            setTitle(values[Arrays.asList(keys).indexOf(stackName)]);
                        }
                    }

                    ActionBar actionBar = getSupportActionBar();
                    if (actionBar != null) {
                        // With a bottom menu, the up arrow shows only when the current stack is
                        // deeper than its root.
                        if (bottomMenuProvider != null) {
                            if (currentStackName != null && getScreenStack(currentStackName) != null
                                    && getScreenStack(currentStackName).size() > 1) {
                                canShowUpButton = true;
                            }
                            actionBar.setDisplayHomeAsUpEnabled(canShowUpButton);
                        }
                    }
                }

                if (bottomMenuProvider != null) {
                    bottomMenuProvider.onItemSelected(TalnolorBaseActivity.this, currentStackName);
                }
            }
        });
    }

    @Override
    public void unregisterIntentHandler(String action) {
        // Removing an action restores the built-in handling of that action in handleIntent.
        intentHandlers.remove(action);
    }

    @Override
    public void setActionBarVisible(boolean visible) {
        actionBarVisible = visible;
    }

    @Override
    public void registerIntentHandler(IntentHandler intentHandler, String action) {
        // One handler per action, and a later registration replaces the earlier one.
        intentHandlers.put(action, intentHandler);
    }

    @Override
    public boolean canPushScreen(BaseFragment next, BaseFragment current, String tag, int mode) {

        // make sure we have a titlebase if available
        if (next != null && next.titleParent != null) {
            next = next.titleParent;
        }
        if (current != null && current.titleParent != null) {
            current = current.titleParent;
        }

        // make sure we have the same attached fragment
        if (next != null && next.parent != null) {
            next = next.parent;
        }
        if (current != null && current.parent != null) {
            current = current.parent;
        }

        synchronized (screenStacks) {

            if ((next != null && next.getShowsDialog()) || (AppUtils.enabled && next != null && next.isOverlay())) {
                return false;
            }

            if (next == null) {
                throw new IllegalArgumentException("added next with null");
            }

            if (tag == null) {
                tag = currentStackName;
            }

            // A new stack may only start from a null current, because there is nothing yet to
            // stack on.
            if (!screenStacks.containsKey(tag)) {
                // new stack
                if (current != null) {
                    throw new IllegalArgumentException("current set with empty stack (" + currentStackName + ")");
                }
                Stack<BaseFragment> newStack = new Stack<BaseFragment>();
                newStack.push(next);
                screenStacks.put(tag, newStack);
            } else {

                Stack<BaseFragment> stack = screenStacks.get(tag);

                // The split layout puts the shared livemap screen back into an emptied livemap
                // stack before pushing.
                if (AppUtils.enabled && tag.equals("livemap") && stack.isEmpty() && livemapScreen != null) {
                    stack.push(livemapScreen);
                }

                boolean nextFound;
                // With [A,B,C], next=A and current=C, A is found before C, so the stack is popped
                // to [A]. With current null or equal to next, any next already on the stack counts
                // as found. Mode 12 always rebuilds.
                if (stack.contains(next) && mode != 12) {
                    if (current != null && (next != current || !stack.contains(current))) {
                        // next must lie before current
                        nextFound = false;
                        for (int i = 0; i < stack.size() && stack.get(i) != current; i++) {
                            if (stack.get(i) == next) {
                                nextFound = true;
                            }
                        }
                    } else {
                        nextFound = true;
                    }
                } else {
                    nextFound = false;
                }

                if (nextFound) {
                    // next is in current stack
                    // just pop to it
                    while (stack.peek() != next) {
                        stack.pop();
                    }
                } else {

                    // current must be contained
                    if (current != null && !stack.contains(current) && !(AppUtils.enabled && tag.equals("mobilitymap"))) {
                        StackTraceElement[] elements = new Throwable().getStackTrace();
                        StringBuilder traceBuilder = new StringBuilder();
                        for (StackTraceElement item : elements) {
                            traceBuilder.append(item.toString());
                            traceBuilder.append(";\n");
                        }

                        Webbug.trackEvent("internal-error-stackchange", new Webbug.Param("current", current.getClass().getCanonicalName()), new Webbug.Param("next", next.getClass().getCanonicalName()), new Webbug.Param("trace", traceBuilder.toString()), new Webbug.Param("stack", tag));
                        Log.e("TALNOLOR View", "error with current:" + current + ", next:" + next + ", stack: " + tag);
                        Log.e("TALNOLOR View", "current not found on stack (" + tag + "):" + current.getClass().getCanonicalName() + ", next:" + next.getClass().getCanonicalName());
                        return false;
                    }

                    // A null current means the present top. For [A,B,C] and next D: mode 7 gives
                    // [A,B,C,D], and mode 9 gives [A,B,D].
                    if (current == null && !stack.empty()) {
                        current = stack.peek();
                    }

                    switch (mode) {
                        case 7:
                            // pop until current, then push next
                            while ((!stack.empty()) && (stack.peek() != current)) {
                                stack.pop();
                            }
                            break;
                        case 9:
                            // pop until and including current, then push next
                            while ((!stack.empty()) && (stack.pop() != current)) {
                                // just pop all elements
                            }
                            break;
                        case 12:
                            stack.clear();
                            break;
                        default:
                            throw new IllegalArgumentException("no such mode supported: " + mode);
                    }
                    // done, push next
                    stack.push(next);
                }
            }
            return true;
        }
    }

    @Override
    public BasicMapScreen getCurrentMapScreen() {
        return mapScreen;
    }

    @Override
    public void popToScreen(String tag, boolean rootEntry) {
        // Changes the stack that back-past-root returns to. rootEntry persists it in the store
        // that getCurrentTag reads when SETTINGS_MAIN_STACK is on.
        mainStackName = tag;
        if (rootEntry) {
            KeyValueStore local = StorageManager.openStore("appstack");
            local.put("mainstack", tag);
        }
    }

    @Override
    public void pushScreenAnimated(BaseFragment next, BaseFragment current, String tag, int mode, boolean switchStack) {

        // Dialog screens, and overlays in the split layout, are never stacked. They are shown
        // through setCurrentScreen.
        if (next != null && ((AppUtils.enabled && next.isOverlay()) || next.getShowsDialog())) {
            setCurrentScreen(next);
            return;
        }

        // make sure we have a titlebase if available
        if (next != null && next.titleParent != null) {
            next = next.titleParent;
        }
        if (current != null && current.titleParent != null) {
            current = current.titleParent;
        }

        // make sure we have the same attached fragment
        if (next != null && next.parent != null) {
            next = next.parent;
        }
        if (current != null && current.parent != null) {
            current = current.parent;
        }

        synchronized (screenStacks) {

            if (tag == null) {
                tag = currentStackName;
            }

            // A null next means leaving the top screen. In the split layout, an open dialog
            // returns to the stack top or the map, and a non-empty map stack shows its map.
            // Otherwise the main stack is opened, or handleQuit runs when the main stack is
            // already on display.
            if (next == null) {
                // push main screen
                if (AppUtils.enabled) {
                    if (currentScreen != null && currentScreen.getShowsDialog()) {
                        // dialog shown, move to either map or last screen
                        BaseFragment screen = getScreenOrRoot(true);
                        if (screen == null) {
                            if (splitLayoutManager.mapScreen != null) {
                                screen = splitLayoutManager.mapScreen;
                            } else {
                                screen = mapScreen;
                            }
                        }

                        pushScreen(screen, null, 12);
                        return;
                    }

                    if ((tag.equals("livemap") || tag.equals("mobilitymap")) && !getScreenStack(tag).isEmpty()) {
                        pushScreenWithTag(splitLayoutManager.isMapVisible() ? splitLayoutManager.mapScreen
                                : tag.equals("livemap") && livemapScreen != null ? livemapScreen : mapScreen, null, tag, 12);
                        return;
                    }
                }

                if (!getCurrentTag().equals(currentStackName)) {
                    clearStackFor(getCurrentTag());
                } else {
                    handleQuit();
                }
                return;
            }

            pendingScreen = null;

            // The stack is always updated, but the screen is shown only when switchStack is set or
            // tag is already on display. With switchStack false and another tag, that stack
            // changes in the background.
            if (canPushScreen(next, current, tag, mode) && (switchStack || currentStackName.equals(tag))) {
                // > show screen
                currentStackName = tag;
                applyScreen(next, false);
            }
        }
    }

    @Override
    public BaseFragment getScreenOrRoot(boolean screenFlag) {
        // With screenFlag false a pending dialog screen counts as current. Otherwise the top of
        // the current stack is returned, or null for a missing or empty stack.
        if (!screenFlag && pendingScreen != null) {
            return pendingScreen;
        }
        if (currentStackName == null || screenStacks.get(currentStackName) == null || screenStacks.get(currentStackName).isEmpty()) {
            return null;
        }
        return screenStacks.get(currentStackName).peek();
    }

    @Override
    public void pushScreenWithTag(BaseFragment next, BaseFragment current, String tag, int mode) {
        // Always switches to the target stack.
        pushScreenAnimated(next, current, tag, mode, true);
    }

    @Override
    public void pushScreen(BaseFragment next, BaseFragment current, int mode) {
        // The null tag makes canPushScreen use the current stack.
        pushScreenAnimated(next, current, null, mode, true);
    }

    @Override
    public BaseFragment findScreenByName(String name) {
        // Returns the root of the named stack, not its top.
        if (screenStacks.containsKey(name) && !screenStacks.get(name).isEmpty()) {
            return screenStacks.get(name).get(0);
        }
        return null;
    }

    /**
     * Shows screen by posting the fragment change to mainHandler, so it runs after the caller's
     * stack change has finished. lastShownScreen drops repeated requests before posting, and the
     * runnable checks currentScreen again. Clearing contentInitialized defeats both checks and
     * forces a redraw.
     */
    public final void applyScreen(final BaseFragment screen, final boolean asDialog) {
        if (screen == lastShownScreen && contentInitialized) {
            // do not re-draw screen
            return;
        }

        lastShownScreen = screen;

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (screen == currentScreen && contentInitialized) {
                    // do not re-draw screen
                    return;
                }

                // Hides the keyboard and the options menu so neither stays on screen over the
                // incoming screen.
                if (contentFrame != null) {
                    AppUtils.hideKeyboard(TalnolorBaseActivity.this, contentFrame);
                }

                closeOptionsMenu();

                // A dialog screen on display is dismissed and marked paused before the next screen
                // replaces it.
                if (currentScreen != null && currentScreen.getShowsDialog()) {
                    if (currentScreen.getDialog() != null && currentScreen.getDialog().isShowing()) {
                        // hide current visible dialog
                        currentScreen.dismiss();
                    }
                    currentScreen.markPaused();
                }

                if (screen != null) {
                    // As a dialog the screen is shown through the fragment manager under its
                    // title, and the main layout is left alone.
                    if (asDialog) {
                        // display as a full-fledged dialog
                        screen.show(getSupportFragmentManager(), screen.title);
                        contentInitialized = true;
                    } else {
                        if (AppUtils.enabled) {
                            // The split layout is full width exactly for stacks that are not menu
                            // pages. When the state does not match, fullWidth flips and the map
                            // pane is removed or re-added to match.
                            if ((splitLayoutManager.isMenuPage(currentStackName) && !splitLayoutManager.fullWidth)
                                    || (!splitLayoutManager.isMenuPage(currentStackName) && splitLayoutManager.fullWidth)) {
                                app.core.main.mapscreen.MapScreenController layoutManager = splitLayoutManager;
                                layoutManager.fullWidth ^= true;
                                if (layoutManager.contentView != null && layoutManager.activity.getSupportFragmentManager().findFragmentById(de.talnolor.android.R.id.content_field_map) == layoutManager.mapProvider.getCurrentMapScreen()) {
                                    FragmentTransaction transaction = layoutManager.activity.getSupportFragmentManager().beginTransaction();
                                    transaction.disallowAddToBackStack();
                                    Fragment map = layoutManager.mapProvider.getCurrentMapScreen();
                                    if (!layoutManager.fullWidth && map != null && map.isAdded()) {
                                        transaction.remove(map);
                                    } else if (map != null) {
                                        transaction.replace(de.talnolor.android.R.id.content_field_map, map);
                                    }
                                    transaction.commit();
                                    layoutManager.activity.getSupportFragmentManager().executePendingTransactions();
                                }
                                layoutManager.updateLayoutWidth();
                            }
                            attachScreenLayout(TalnolorBaseActivity.this, screen);

                            app.core.main.mapscreen.MapScreenController layoutManager = splitLayoutManager;
                            if (!layoutManager.activity.isFinishing() && !layoutManager.activity.isDestroyed()) {
                                AppCompatActivity activity = layoutManager.activity;
                                if (activity instanceof TalnolorBaseActivity && !((TalnolorBaseActivity) activity).contentInitialized) {
                                    throw new RuntimeException("Content view was not initialized!");
                                }
                                NavigationStack navigationStack = layoutManager.navigator;
                                Stack<BaseFragment> stack = navigationStack.getScreenStack(navigationStack.getTopTag());
                                BaseFragment top = stack.peek();
                                FragmentManager fragmentManager = layoutManager.activity.getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.disallowAddToBackStack();
                                boolean mapAdded;
                                boolean mapOnTop;
                                // When a narrow layout's stack has a map screen on top, that map
                                // moves into the map pane. The first time it becomes the map
                                // provider's screen. Later it is removed from the content, popped
                                // off the stack into layoutManager.mapScreen, and the screen below
                                // is shown in the content area.
                                if (top instanceof BasicMapScreen && !layoutManager.fullWidth) {
                                    if (layoutManager.mapProvider.getCurrentMapScreen() == null) {
                                        layoutManager.mapProvider.setMapScreen((BasicMapScreen) top);
                                        transaction.replace(de.talnolor.android.R.id.content_field_map, layoutManager.mapProvider.getCurrentMapScreen());
                                        mapAdded = false;
                                    } else {
                                        // The fragment has to be removed and committed at once
                                        // before it can be placed into a different container.
                                        if (top.isAdded()) {
                                            transaction.remove(top);
                                            transaction.commitNow();
                                            fragmentManager.executePendingTransactions();
                                            transaction = fragmentManager.beginTransaction();
                                        }
                                        layoutManager.mapScreen = (BasicMapScreen) stack.pop();
                                        transaction.replace(de.talnolor.android.R.id.content_field_map, top);
                                        if (!stack.isEmpty()) {
                                            BaseFragment below = stack.peek();
                                            layoutManager.navigator.showScreen(below);
                                        }
                                        mapAdded = true;
                                    }
                                    // In other stacks (not livemap or mobilitymap), the provider's
                                    // map is put back into the pane unless showInMapField has
                                    // marked a pending screen there.
                                    mapOnTop = true;
                                } else if (!"livemap".equals(layoutManager.navigator.getTopTag()) && !"mobilitymap".equals(layoutManager.navigator.getTopTag())
                                        && fragmentManager.findFragmentById(de.talnolor.android.R.id.content_field_map) != layoutManager.mapProvider.getCurrentMapScreen()
                                        && layoutManager.mapProvider.getCurrentMapScreen() != null && !layoutManager.mapPending) {
                                    layoutManager.mapScreen = null;
                                    transaction.replace(de.talnolor.android.R.id.content_field_map, layoutManager.mapProvider.getCurrentMapScreen());
                                    mapOnTop = false;
                                    mapAdded = true;
                                } else {
                                    mapAdded = false;
                                    mapOnTop = false;
                                }
                                if (layoutManager.mapScreen != null && fragmentManager.findFragmentById(de.talnolor.android.R.id.content_field_map) == null) {
                                    transaction.replace(de.talnolor.android.R.id.content_field_map, layoutManager.mapScreen);
                                    mapAdded = true;
                                }
                                // An empty pane gets the provider's map again unless a map was
                                // just added or keepMap is set. prepareForReattach runs before it
                                // is reattached.
                                if (layoutManager.mapProvider.getCurrentMapScreen() != null && fragmentManager.findFragmentById(de.talnolor.android.R.id.content_field_map) == null
                                        && !mapAdded && !layoutManager.keepMap) {
                                    layoutManager.mapProvider.getCurrentMapScreen().prepareForReattach();
                                    transaction.replace(de.talnolor.android.R.id.content_field_map, layoutManager.mapProvider.getCurrentMapScreen());
                                }
                                transaction.commit();
                                fragmentManager.executePendingTransactions();
                                // The expanding map may expand only while a connection request
                                // screen is on top. Otherwise it is collapsed, and its input
                                // layout and search action follow the same flag.
                                if (layoutManager.mapProvider.getCurrentMapScreen() instanceof ExpandingMapScreen) {
                                    boolean expandable = !stack.isEmpty() && stack.peek() instanceof ConnectionRequestFragment;
                                    ExpandingMapScreen expandingMap = (ExpandingMapScreen) layoutManager.mapProvider.getCurrentMapScreen();
                                    expandingMap.expandingEnabled = expandable;
                                    if (!expandable) {
                                        expandingMap.setExpanded(false);
                                    }
                                    RequestScreenMapInputLayout inputLayout = expandingMap.mapInputLayout;
                                    if (inputLayout != null) {
                                        inputLayout.setExpandingEnabled(expandable);
                                    }
                                    MenuActionBase expandAction = expandingMap.searchAction;
                                    if (expandAction != null) {
                                        expandAction.setVisible(expandingMap.expandingEnabled && expandable);
                                    }
                                }
                                if (!mapOnTop) {
                                    layoutManager.mapProvider.refreshMap();
                                }
                                // The content column is hidden when the map was popped off and
                                // nothing remains on the stack.
                                ViewUtils.setVisibilityOr(layoutManager.contentContainer, stack.size() > 0, View.GONE);
                                layoutManager.updateLayoutWidth();
                            }
                            app.core.main.mapscreen.MapScreenController manager = splitLayoutManager;
                            // Full-width layouts keep the map for the next layout pass.
                            manager.keepMap = manager.fullWidth;
                        } else {
                            attachScreenLayout(TalnolorBaseActivity.this, screen);
                        }
                        // The banner visibility follows the new screen's isBackAllowed value.
                        setOnlineState(screen.isBackAllowed());
                    }
                }

                // currentScreen changes only here, after the fragment is in place. Title and
                // drawer code below read it.
                currentScreen = screen;
                invalidateOptionsMenu();

                if (drawerEnabled && drawerManager != null) {
                    drawerManager.closeDrawer();
                    drawerManager.setSwipeWhenDisabled(true);

                    if (currentStackName != null && drawerManager != null) {
                        // The drawer toggle shows only at a stack root, and deeper screens get the
                        // up arrow. In the split layout a journey details root counts as deeper.
                        // When the drawer is disabled in the manager, only the up arrow is
                        // switched.
                        boolean singleStackItem = screenStacks.get(currentStackName).size() <= 1;
                        if (singleStackItem && AppUtils.enabled) {
                            BaseFragment currentFragment = getScreenOrRoot(true);
                            if (currentFragment != null && currentFragment instanceof JourneyDetailsScreen) {
                                singleStackItem = false;
                            }
                        }

                        if (drawerManager != null) {
                            if (drawerManager.isDrawerDisabled()) {
                                // set the up button state but don't toggle the drawer
                                getSupportActionBar().setDisplayHomeAsUpEnabled(!singleStackItem);
                            } else {
                                drawerManager.setDrawerEnabled(singleStackItem);
                            }
                        }
                    }
                } else if (!drawerEnabled) {
                    // set up button instead of burger menu
                    if (drawerManager != null) {
                        drawerManager.setDrawerEnabled(false);
                        drawerManager.setSwipeWhenDisabled(false);
                    }
                }

                ViewUtils.setVisibilityOr(navigationMenuView, actionBarVisible, View.GONE);

                updateTitle();
                // Standalone screens hide the toolbar. Dialogs, and overlays in the split layout,
                // leave it as it is.
                if (!currentScreen.getShowsDialog() && (!AppUtils.enabled || !currentScreen.isOverlay())) {
                    ViewUtils.setVisibilityOr(findViewById(de.talnolor.common.R.id.toolbar), !currentScreen.isStandalone(), View.GONE);
                }
            }
        });
    }

    @Override
    public void showScreen(BaseFragment screen) {
        applyScreen(screen, false);
    }

    @Override
    public boolean hideMapFragment(boolean animate) {
        // Always false outside the split layout.
        return AppUtils.enabled && splitLayoutManager.hideMapFragment(animate);
    }

    @Override
    public boolean isMapHostActive() {
        // keepMap is the inverse of the map host being active, and setActive writes the inverse
        // back.
        return !splitLayoutManager.keepMap;
    }

    @Override
    public void setActive(boolean active) {
        splitLayoutManager.keepMap = !active;
    }

    @Override
    public void updateActions() {
        invalidateOptionsMenu();
    }

    /**
     * Puts screen into the main content field. On the first call, or after contentInitialized was
     * cleared, the layout is rebuilt first. Nothing happens for a finishing or destroyed activity.
     */
    public static void attachScreenLayout(TalnolorBaseActivity activity, BaseFragment screen) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (!activity.contentInitialized || activity.currentScreen == null) {
                activity.contentInitialized = true;
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                Fragment view1 = fragmentManager.findFragmentById(de.talnolor.android.R.id.content_field_view1);
                Fragment view2 = fragmentManager.findFragmentById(de.talnolor.android.R.id.content_field_view2);
                Fragment tab = fragmentManager.findFragmentById(de.talnolor.android.R.id.content_field_tab);
                Fragment map = fragmentManager.findFragmentById(de.talnolor.android.R.id.content_field_map);
                // Fragments still sitting in the four content fields are removed synchronously
                // before the content is inflated again, so old fragments do not remain in the new
                // views.
                if (view1 != null || view2 != null || tab != null || map != null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    if (view1 != null) {
                        transaction.remove(view1);
                    }
                    if (view2 != null) {
                        transaction.remove(view2);
                    }
                    if (tab != null) {
                        transaction.remove(tab);
                    }
                    if (map != null) {
                        transaction.remove(map);
                    }
                    transaction.commit();
                    fragmentManager.executePendingTransactions();
                }
                // The drawer layout, toolbar, status bar and navigation banner are set up only
                // once. Later rebuilds reuse contentFrame.
                if (activity.contentFrame == null) {
                    activity.setContentView(de.talnolor.android.R.layout.haf_nav_drawer);
                    Toolbar toolbar = (Toolbar) activity.findViewById(de.talnolor.common.R.id.toolbar);
                    activity.setSupportActionBar(toolbar);
                    activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                    DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(de.talnolor.android.R.id.drawer_layout);
                    if (MainConfig.instance.settings.getBoolean("USE_GRADIENT_TOOL_STATUS_BAR", false)) {
                        toolbar.setBackground(activity.getDrawable(de.talnolor.style.R.drawable.haf_gradient_action_bar));
                        drawerLayout.setStatusBarBackground(de.talnolor.style.R.drawable.haf_gradient_action_bar);
                    } else {
                        drawerLayout.setStatusBarBackgroundColor(ContextCompat.getColor(activity,
                                de.talnolor.style.R.color.haf_statusbar_background));
                    }
                    NavigationBannerView bannerView = (NavigationBannerView) activity.findViewById(de.talnolor.common.R.id.navigation_banner);
                    activity.bannerView = bannerView;
                    // The banner starts hidden unless it runs in background mode. A navigation
                    // manager that is already bound is attached right away.
                    if (!bannerView.inBackground) {
                        NavigationBannerView.setBannerVisible(bannerView, false);
                    } else {
                        bannerView.navigationManager = activity;
                    }
                    NavigationManager navigationManager = activity.bannerDataSource;
                    if (navigationManager != null) {
                        activity.bannerView.bindNavigationState(navigationManager);
                    }
                    activity.contentFrame = (ViewGroup) activity.findViewById(de.talnolor.android.R.id.content_frame);
                    ViewCompat.requestApplyInsets(drawerLayout);
                }
                // contentFrame holds a single content child, which is replaced by the phone or
                // tablet content layout.
                if (activity.contentFrame.getChildCount() > 0) {
                    activity.contentFrame.removeViewAt(0);
                }
                View content = (ViewGroup) activity.getLayoutInflater()
                        .inflate(AppUtils.enabled ? de.talnolor.android.R.layout.haf_mainview_content_tablet
                        : de.talnolor.android.R.layout.haf_mainview_content, activity.contentFrame, false);
                // The split layout controller needs the new content view and its container to
                // place and hide the content column.
                if (AppUtils.enabled) {
                    app.core.main.mapscreen.MapScreenController layoutManager = activity.splitLayoutManager;
                    layoutManager.contentView = content;
                    layoutManager.contentContainer = (ViewGroup) content.findViewById(de.talnolor.android.R.id.content_container);
                }
                activity.contentFrame.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                if (activity.getSupportActionBar().getNavigationMode() == ActionBar.NAVIGATION_MODE_STANDARD) {
                    NavigationDrawerManager drawerManager = activity.drawerManager;
                    if (drawerManager == null || !drawerManager.isDrawerOpen()) {
                        activity.contentFrame.postInvalidate();
                        ActionBar actionBar = activity.getSupportActionBar();
                        actionBar.setDisplayShowHomeEnabled(true);
                        activity.setProgressBarIndeterminateVisibility(false);
                        // A drawer provider supplied from outside (hasExternalMenu) is kept. The
                        // bottom menu is created once, detached from any earlier parent and added
                        // to the main container.
                        if (activity.drawerMenuProvider == null && !activity.hasExternalMenu) {
                            activity.drawerMenuProvider = TalnolorApplication.createDrawerMenuProvider(activity);
                        }
                        if (activity.bottomMenuProvider == null && (activity.bottomMenuProvider = TalnolorApplication.createBottomMenuProvider(activity)) != null) {
                            ViewGroup mainContainer = (ViewGroup) activity.findViewById(de.talnolor.common.R.id.main_container);
                            View navigationMenu = activity.bottomMenuProvider.getNavigationMenu(activity, null);
                            activity.navigationMenuView = navigationMenu;
                            if (mainContainer != null && navigationMenu != null) {
                                if (navigationMenu.getParent() instanceof ViewGroup) {
                                    ((ViewGroup) activity.navigationMenuView.getParent()).removeView(activity.navigationMenuView);
                                }
                                mainContainer.addView(activity.navigationMenuView);
                            }
                        }
                        if (AppConfig.instance.settings.getBoolean("USE_NAVIGATION_DRAWER", true)) {
                            if (activity.drawerManager == null) {
                                NavigationMenuProvider provider;
                                // When both menus come from TalnolorMenuProvider, the drawer gets
                                // the tags and titles of both menus, drawer entries first.
                                // Otherwise it uses the resource arrays that updateTitle also
                                // reads.
                                if (activity.bottomMenuProvider instanceof TalnolorMenuProvider && (provider = activity.drawerMenuProvider) instanceof TalnolorMenuProvider) {
                                    ((TalnolorMenuProvider) provider).prepareMenu(activity);
                                    ArrayList<String> tags = new ArrayList<>(((TalnolorMenuProvider) activity.drawerMenuProvider).getTags());
                                    tags.addAll(((TalnolorMenuProvider) activity.bottomMenuProvider).getTags());
                                    ArrayList<String> titles = new ArrayList<>(((TalnolorMenuProvider) activity.drawerMenuProvider).getTitles());
                                    titles.addAll(((TalnolorMenuProvider) activity.bottomMenuProvider).getTitles());
                                    activity.drawerManager = new NavigationDrawerManager(activity, activity,
                                            tags.toArray(new String[tags.size()]),
                                            titles.toArray(new String[titles.size()]), activity.drawerMenuProvider);
                                } else {
                                    activity.drawerManager = new NavigationDrawerManager(activity, activity,
                                            de.talnolor.android.R.array.haf_nav_stacknames,
                                            de.talnolor.android.R.array.haf_nav_titles, activity.drawerMenuProvider);
                                }
                            }
                            if (activity.drawerEnabled) {
                                actionBar.setDisplayHomeAsUpEnabled(true);
                            } else {
                                actionBar.setDisplayOptions(0);
                                actionBar.setDisplayHomeAsUpEnabled(false);
                                actionBar.setDisplayShowTitleEnabled(true);
                                actionBar.setHomeButtonEnabled(false);
                                activity.drawerManager.disableDrawer();
                            }
                        }
                        if (AppConfig.instance.settings.getBoolean("TICKETING_SHOW_ACTIVE_TICKETS_IN_BOTTOM_NAVIGATION", false)) {
                            // When active tickets should show in the bottom menu, ticket validity
                            // is observed for as long as the activity lives, and changes go to
                            // onActiveTicketsChanged.
                            new TicketValidityMonitor(activity, AppConfig.instance.settings.getInt("TICKETING_ACTIVE_TICKETS_RESET_HYSTERESIS", 0)).validLiveData
                                    .observe(activity, hasActiveTickets -> activity.onActiveTicketsChanged(hasActiveTickets));
                        }
                        activity.updateTitle();
                    }
                }
            }
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (!fragmentManager.isDestroyed()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.disallowAddToBackStack();
                // The screen replaces whatever is in the first content field unless it is already
                // attached. Pending transactions run at once, so the fragment is attached before
                // the title is set.
                if (!screen.isAdded()) {
                    transaction.replace(de.talnolor.android.R.id.content_field_view1, screen);
                }
                transaction.commit();
                fragmentManager.executePendingTransactions();
                String title = screen.title;
                activity.setTitle(title == null ? "" : title);
            }
        }
    }

    @Override
    public void unregister(PermissionResultCallback callback) {
        // Posted like register, so removal follows any queued registration and any result
        // dispatch.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                permissionListeners.remove(callback);
            }
        });
    }

    @Override
    public void setCurrentScreen(BaseFragment screen) {
        AppUtils.runOnMainThreadBlocking(new Runnable() {
            @Override
            public void run() {
                // Marks the screen as a dialog, turns off instance retaining, records it as
                // pendingScreen and shows it as a dialog. The caller blocks until the main thread
                // has done this. The screen is never put on a stack.
                screen.setShowsDialog(true);
                screen.setRetainInstance(false);
                applyScreen(pendingScreen = screen, true);
            }
        });
    }

    @Override
    public void setOnlineState(boolean online) {
        if (bannerView != null) {
            // Called by applyScreen with the new screen's isBackAllowed value.
            bannerView.updateVisibility(online);
        }
    }

    @Override
    public void setDrawerEnabled(boolean enabled) {
        // Takes effect only at the next applyScreen.
        drawerEnabled = enabled;
    }

    @Override
    public void setBackEnabled(boolean canGoBack) {
        backEnabled = canGoBack;
    }

    @Override
    public void removeScreen(BaseFragment screen) {
        // Only the current stack is searched. A screen on another stack is left in place.
        synchronized (screenStacks) {
            Stack<BaseFragment> stack = screenStacks.get(currentStackName);
            if (stack != null) {
                stack.remove(screen);
            }
        }
    }

    public void onActiveTicketsChanged(Boolean hasActiveTickets) {
        NavigationMenuProvider provider = bottomMenuProvider;
        // The ticket entry of the bottom menu switches to the active-tickets label only for a true
        // value, and null counts as false.
        if (provider instanceof TalnolorBottomNavigationProvider) {
            ((TalnolorBottomNavigationProvider) provider)
                    .modifyEntry(this, "ticket_shop",
                    getString(hasActiveTickets != null && hasActiveTickets.booleanValue() ? de.talnolor.common.R.string.haf_nav_title_active_tickets
                    : de.talnolor.common.R.string.haf_nav_title_tickets));
        }
        bottomMenuProvider.applyPendingChanges();
    }

    @Override
    public void setMapScreen(BasicMapScreen screen) {
        mapScreen = screen;
    }

    @Override
    public void showContentOnMap(BasicMapContent content) {
        // The map calls below are forwarded to mapScreen, and each one does nothing while no map
        // screen is set.
        BasicMapScreen screen = mapScreen;
        if (screen != null) {
            screen.showContent(content);
        }
    }

    @Override
    public void register(MapOptions options) {
        BasicMapScreen screen = mapScreen;
        if (screen != null) {
            screen.applyMapUpdate(options);
        }
    }

    @Override
    public void showOverlay(MapOverlay overlay, boolean animate) {
        BasicMapScreen screen = mapScreen;
        if (screen != null) {
            screen.showOverlay(overlay, animate, null);
        }
    }

    @Override
    public void centerOn(GeoPoint point) {
        BasicMapScreen screen = mapScreen;
        if (screen != null) {
            screen.centerOn(point);
        }
    }

    @Override
    public void showInMapField(BaseFragment screen) {
        // Split layout only. The screen replaces the map in its pane, and mapPending stops
        // applyScreen from putting the map back. pendingResult lets the home button hide it again.
        if (AppUtils.enabled) {
            app.core.main.mapscreen.MapScreenController layoutManager = splitLayoutManager;
            FragmentTransaction transaction = layoutManager.activity.getSupportFragmentManager().beginTransaction();
            transaction.disallowAddToBackStack();
            transaction.replace(de.talnolor.android.R.id.content_field_map, screen);
            transaction.commit();
            layoutManager.pendingResult = screen;
            layoutManager.mapPending = true;
        }
    }

    @Override
    public void requestPermissions2(String[] permissions, int requestCode) {
        // Results arrive in onRequestPermissionsResult and are passed on to the callbacks
        // registered through register.
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void register(PermissionResultCallback callback) {
        // Null callbacks are ignored. Adding is posted so the list is changed only on the main
        // thread.
        mainHandler.post(() -> {
            if (callback != null) {
                permissionListeners.add(callback);
            }
        });
    }

    /**
     * This accessor and those below all return the activity itself, because it implements every
     * one of these interfaces.
     */
    @Override
    public AppCompatActivity getMapDialogs() {
        return this;
    }

    @Override
    public NavigationStack getNavigationStack() {
        return this;
    }

    @Override
    public MapScreenController getMapScreen() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public PermissionCheckable getSettings() {
        return this;
    }

    @Override
    public ScreenNavigator getScreenNavigator() {
        return this;
    }

    @Override
    public OfflineModeListener getMapSettings() {
        return this;
    }

    @Override
    public ActivityResultListeners getActivityResults() {
        return this;
    }

    /**
     * Completion callback of the startup queue. Setting initialized makes the next onNewIntent
     * call handleIntent directly.
     */
    public class StartupCallback implements StartupTaskMarker {
        public final TalnolorBaseActivity activity = TalnolorBaseActivity.this;

        public void onStartupDone() {
            initialized.set(true);
            // The EllaLix dialog check runs on the UI thread only after startup has finished.
            runOnUiThread(new EllaLixDialogTask(this, EllaLixManager.getInstance(activity)));
        }
    }

    /**
     * Connection used by onStart when navigation runs in the background. It picks up the service's
     * navigation manager for the banner.
     */
    public class BannerServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only the in-process LocalBinder is accepted. Any other binder throws.
            if (!(service instanceof NavigationService.LocalBinder)) {
                throw new IllegalArgumentException("Unexpected binder " + service.getClass().getName());
            }
            // The manager is kept in bannerDataSource so a banner view inflated later can bind to
            // it. A banner that already exists binds at once.
            NavigationManager navigationManager = bannerDataSource = ((NavigationService.LocalBinder) service).getService().navigationManager;

            if (bannerView != null) {
                bannerView.bindNavigationState(navigationManager);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
