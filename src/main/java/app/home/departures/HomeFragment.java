/*
 * Runs the home screen: a list of module views built from the visible modules in
 * HomeScreenModules, kept current by a per-minute handler refresh, an optional Timer refresh, pull
 * to refresh and location updates passed to the modules. The view is inflated once and reused.
 * markResumed starts the location session and both refresh schedules; markPaused stops them and
 * tells each module it is hidden, so the two must stay paired. Changes to the module set arrive
 * through onModulesChanged, which swaps the adapter's modules and refreshes them. An edit button
 * and a menu action push HomeScreenEditorFragment with the same module store.
 */
package app.home.departures;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.permission.PermissionResultCallback;
import app.format.UiHelpers;
import app.homescreen.HomeScreenModules;
import app.home.adapter.HomeModuleAdapter;
import app.core.home.modules.ModuleStateListener;
import app.home.modules.LocationAwareModule;
import app.home.modules.LocationListener.LocationState;
import app.home.modules.RefreshableModule;
import app.home.modules.SearchStateModule;
import app.location.tracking.LocationFix;
import app.location.tracking.LocationListener;
import app.location.tracking.LocationService;
import app.location.filter.FilterBuilder;
import app.push.DateTime;
import app.trm.TrmScreen;
import app.trm.TrmState;
import app.ui.BaseFragment;
import app.util.AppUtils;
import app.util.ViewUtils;

import de.talnolor.common.R;
import de.talnolor.home.view.HomeModuleView;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CustomListView;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

public class HomeFragment extends BaseFragment implements HomeScreenModules.OnModulesChangedListener {

    /**
     * Cached so the inflated screen survives view recreation; onCreateView detaches it from any
     * old parent before returning it again.
     */
    public ViewGroup rootView = null;
    public HomeModuleAdapter moduleAdapter = null;
    /**
     * Action bar whose title is swapped for a custom header between onStart and onStop; it stays
     * null unless HOME_TOOLBAR_SHOW_IMAGE is set.
     */
    public ActionBar toolbarBanner = null;

    /**
     * Handler for things posted on the main / UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The last location request. Will be null, if there is no active request.
     */
    public FilterBuilder locationRequest;

    /**
     * Id for the location request, -1 if there is none.
     */
    public int locationRequestId = -1;

    /**
     * The per-minute RefreshRunnable, created lazily by scheduleRefresh and then reused.
     */
    public Runnable refreshRunnable;

    /**
     * Timer object to handle automatic refreshes of the home screen cards.
     * Refreshes are scheduled with the interval defined by HOME_MODULE_AUTO_REFRESH_INTERVAL.
     */
    public Timer autoRefreshTimer;
    /**
     * The hint view updated by EditDescriptionUpdater; null until onCreateView.
     */
    public TextView editDescription;
    public SwipeRefreshLayout swipeRefresh;
    public HomeScreenModules moduleStore;
    /**
     * Action bar options saved in onStart and put back in onStop.
     */
    public int savedActionBarFlags;
    public PermissionResultCallback permissionCallback;
    /**
     * When set, the next onCreateView clears the search state of each SearchStateModule once and
     * resets the flag.
     */
    public boolean refreshRequested;

    /**
     * Registers for module store changes before anything else. The edit menu action is added only
     * when the home screen is editable and the setting, which defaults to true, allows it.
     */
    public HomeFragment(ScreenHost screen, BaseFragment cameBackFrom) {
        super(screen);
        moduleStore = new HomeScreenModules(screen.getContext());
        moduleStore.listeners.add(this);
        permissionCallback = new PermissionCallback();
        scheduleShow(cameBackFrom);
        requestMenuSetup();
        if (AppConfig.instance.isHomeScreenEditable() &&
                AppConfig.instance.settings.getBoolean("HOME_SCREEN_EDITOR_OPEN_VIA_ACTION", true)) {
            addMenuActionWithIcon(R.string.haf_action_edit_home_screen, de.talnolor.android.R.drawable.haf_ic_edit_push, 0, this::openEditor);
        }
    }

    @Override
    public TrmState createTooltipInfo() {
        return new TrmState(TrmScreen.HOME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            setTitle(getString(R.string.haf_nav_title_home));

            if (AppConfig.instance.settings.getBoolean("HOME_TOOLBAR_SHOW_IMAGE", false)) {
                toolbarBanner = talnolorContext.getMapDialogs().getSupportActionBar();
            }

            rootView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_home, container, false);

            CustomListView lv = rootView.findViewById(R.id.home_list);
            if (lv != null) {
                // The adapter starts with the store's visible modules; onModulesChanged replaces
                // them later.
                moduleAdapter = new HomeModuleAdapter(talnolorContext, this, moduleStore.getVisibleModules(), this);
                lv.setAdapter(moduleAdapter);
            }

            swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
            if (swipeRefresh != null) {
                swipeRefresh.setOnRefreshListener(new RefreshListener());
                ViewUtils.setAccentColors(swipeRefresh);
                // Pull to refresh is enabled only when the app config allows it.
                swipeRefresh.setEnabled(AppConfig.instance.isPullToRefreshAllowed());
            }
        } else {
            // A reused root still attached to a previous container must be removed first, because
            // a view can have only one parent.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        // Set on every call, including reuse of the cached root, so the modules get this
        // fragment's current child fragment manager.
        moduleAdapter.setFragmentManager(getChildFragmentManager());

        // A one-shot request: each SearchStateModule clears its search state, and the flag stays
        // off until it is set again.
        if (refreshRequested) {
            refreshRequested = false;
            for (View module : moduleAdapter.modules) {
                if (module instanceof SearchStateModule) {
                    ((SearchStateModule) module).refreshSearchState(null, false, false);
                }
            }
        }

        View editButton = rootView.findViewById(R.id.view_home_module_edit_home_screen);
        // The edit button is wired and shown only when the home screen is editable, and hidden
        // otherwise.
        if (editButton != null && AppConfig.instance.isHomeScreenEditable()) {
            editButton.setOnClickListener(v -> talnolorContext.getNavigationStack()
                    .pushScreen(
                            new HomeScreenEditorFragment(talnolorContext, HomeFragment.this, moduleStore),
                            HomeFragment.this,
                            7
                    ));
            editButton.setVisibility(View.VISIBLE);
        } else if (editButton != null) {
            editButton.setVisibility(View.GONE);
        }

        // Looked up on every call so that EditDescriptionUpdater works on the view that is
        // currently returned.
        editDescription = rootView.findViewById(R.id.view_home_module_edit_home_screen_description);

        return rootView;
    }

    /**
     * Each module is told it is hidden when the view goes, as markPaused also does.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (HomeModuleView hmv : moduleAdapter.modules) {
            hmv.onModuleHide();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (toolbarBanner != null) {
            savedActionBarFlags = toolbarBanner.getDisplayOptions();
            // Clears the title bit and sets the custom-view bit while keeping the rest. For
            // example, saved options of home 2 plus title 8, which is 10, become (10 & ~8) | 16 =
            // 18.
            int actionBarFlags = (savedActionBarFlags & ~ActionBar.DISPLAY_SHOW_TITLE) | ActionBar.DISPLAY_SHOW_CUSTOM;
            toolbarBanner.setDisplayOptions(actionBarFlags);
            toolbarBanner.setCustomView(de.talnolor.android.R.layout.haf_homescreen_header);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (toolbarBanner != null) {
            // The custom view is removed before the saved options are restored.
            toolbarBanner.setCustomView(null);
            toolbarBanner.setDisplayOptions(savedActionBarFlags);
        }
    }

    /**
     * Undoes everything markResumed starts: module visibility, the Timer, the location session and
     * request id, the per-minute callback and the permission listener. The Timer is cancelled and
     * nulled because markResumed creates a new one on each resume.
     */
    @Override
    public void markPaused() {
        resumed = false;

        for (HomeModuleView module : moduleAdapter.modules) {
            module.onModuleHide();
        }

        if (autoRefreshTimer != null) {
            autoRefreshTimer.cancel();
        }
        autoRefreshTimer = null;

        LocationService service = UiHelpers.getLocationService(requireContext());
        if (locationRequest != null) {
            service.stopSession(locationRequest);
        }
        // The request id is released and reset to -1, so refreshModules allocates a new one after
        // the next resume.
        service.cancelRequest(locationRequestId);
        locationRequestId = -1;
        locationRequest = null;

        if (refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }

        permissionListeners.remove(permissionCallback);
    }

    /**
     * Refreshes the modules and location first, then starts the optional Timer and the per-minute
     * refresh, then listens for permission results.
     */
    @Override
    public void markResumed() {
        super.markResumed();
        Webbug.trackScreen(requireActivity(), "homescreen-main");

        refreshModules();

        // The setting is in seconds. For example, 300 gives 300000 ms, with the first run five
        // minutes from now and then every five minutes; zero, the default, leaves the Timer off.
        long interval = AppConfig.instance.settings.getInt("HOME_MODULE_AUTO_REFRESH_INTERVAL", 0) * 1000;
        if (interval > 0) {
            autoRefreshTimer = new Timer();
            Date startDate = new Date(System.currentTimeMillis() + interval);
            autoRefreshTimer.schedule(new ModuleRefreshTask(this), startDate, interval);
        }

        scheduleRefresh();

        permissionListeners.add(permissionCallback);
    }

    /**
     * Aligns refreshes to whole minutes: at second 42 the runnable fires after 18 s, and at second
     * 0 after a full 60 s. Any pending post is removed first, so at most one is queued.
     */
    public final void scheduleRefresh() {
        if (refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }

        if (refreshRunnable == null) {
            refreshRunnable = new RefreshRunnable();
        }

        DateTime now = new DateTime();
        long secondsToRefresh = 60 - now.getField(Calendar.SECOND);
        handler.postDelayed(refreshRunnable, secondsToRefresh * 1000);
    }

    /**
     * The same push as the edit button: the editor gets this fragment as its return screen and
     * shares the same module store.
     */
    public final void openEditor() {
        talnolorContext.getNavigationStack().pushScreen(
                new HomeScreenEditorFragment(talnolorContext, HomeFragment.this, moduleStore),
                HomeFragment.this,
                7
        );
    }

    /**
     * Restarts location tracking: any old session is stopped and a new FilterBuilder with a fresh
     * ModuleLocationListener is started, so first-update state begins again. A request id is
     * allocated only when none is held. Each LocationAwareModule then refreshes, and the edit hint
     * is updated on the main thread.
     */
    public final void refreshModules() {
        LocationService locationService = UiHelpers.getLocationService(requireContext());

        // The setting is in seconds and goes into the builder's count field in milliseconds; for
        // example, 30 becomes 30000.
        int locationUpdateInterval = AppConfig.instance.settings.getInt("HOME_MODULE_LOCATION_REFRESH_INTERVAL", 0);
        locationUpdateInterval *= 1000;
        if (locationRequest != null) {
            locationService.stopSession(locationRequest);
        }

        FilterBuilder newRequest = new FilterBuilder(new ModuleLocationListener());
        newRequest.count = locationUpdateInterval;
        locationRequest = newRequest;
        if (locationRequestId < 0) {
            locationRequestId = locationService.allocateRequestId();
        }
        locationService.startSession(locationRequest);

        for (View module : moduleAdapter.modules) {
            if (module instanceof LocationAwareModule) {
                ((LocationAwareModule) module).refreshLocation();
            }
        }

        AppUtils.runOnMainThread(new EditDescriptionUpdater(this));
    }

    /**
     * Modules are swapped even when the fragment is detached; the fragment manager and
     * refreshModules need it attached, since requireContext throws otherwise.
     */
    @Override
    public void onModulesChanged() {
        moduleAdapter.setModules(moduleStore.getVisibleModules());
        if (isAdded()) {
            moduleAdapter.setFragmentManager(getChildFragmentManager());
            refreshModules();
        }
    }

    /**
     * Runs on the main looper once a minute. ModuleStateListener is checked before
     * RefreshableModule, so a module implementing both gets only autoRefresh. The next run is
     * scheduled afterwards.
     */
    public class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            for (View view : moduleAdapter.modules) {
                // Modules with their own refresh interval decide themselves whether to reload.
                if (view instanceof ModuleStateListener) {
                    ((ModuleStateListener) view).autoRefresh();
                } else if (view instanceof RefreshableModule) {
                    ((RefreshableModule) view).refresh();
                }
            }
            scheduleRefresh();
        }
    }

    /**
     * Restarts location and module refresh, and stops the spinner at once rather than waiting for
     * modules to load.
     */
    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            refreshModules();

            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    public class PermissionCallback implements PermissionResultCallback {
        @Override
        public void onRequestPermissionsResult(int requestCode,
                                               String[] permissionTypes,
                                               int[] permissionResults) {
            // Only a result that includes fine location triggers refreshModules, and at most once
            // per result.
            for (String permission : permissionTypes) {
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    refreshModules();
                    break;
                }
            }
        }
    }

    /**
     * Passes location service callbacks on to the adapter. A new instance is made on each
     * refreshModules call, so firstUpdate is true again after every restart.
     */
    public class ModuleLocationListener implements LocationListener {

        // Indicates if we are requesting the location for the first time.
        public boolean firstUpdate = true;

        /**
         * Millisecond time of the last fix passed on; the initial zero lets the first fix through.
         */
        public long lastUpdate = 0;

        @Override
        public void onLocationStopped() {
            // A stop is reported as a timeout with no location.
            moduleAdapter.refreshSearchState(null, LocationState.TIMEOUT, firstUpdate);
        }

        @Override
        public void onLocationUpdate(LocationFix currentLoc) {
            // don't refresh the view more than once per second
            if (System.currentTimeMillis() - lastUpdate > 1000) {
                moduleAdapter.refreshSearchState(currentLoc, LocationState.FOUND, firstUpdate);
                // firstUpdate turns false only after a fix is passed on; stop and error reports
                // leave it unchanged.
                firstUpdate = false;
                lastUpdate = System.currentTimeMillis();
            }
        }

        @Override
        public void onLocationError(LocationListener.LocationError error) {
            // ERR_NOT_AVAILABLE maps to ERROR_NOTFOUND, and every other error maps to
            // ERROR_INACTIVE.
            if (error == LocationListener.LocationError.ERR_NOT_AVAILABLE) {
                moduleAdapter.refreshSearchState(null, LocationState.ERROR_NOTFOUND, firstUpdate);
            } else {
                moduleAdapter.refreshSearchState(null, LocationState.ERROR_INACTIVE, firstUpdate);
            }
        }

    }
}
