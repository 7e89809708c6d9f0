/*
 * Location search screen: the user types a place name, a view model turns the text into
 * suggestions for the result list, and the chosen location goes back through the caller's
 * LocationCallback. The constructor takes a LocationSearchBuilder, which gathers
 * LocationSearchArgs and adapter options. The fragment then either inflates its own view in
 * onCreateView, or lives in an AlertDialog when createToolbarDialog runs first, in which case
 * onCreateView returns null. The text input sits on screen, in the action bar or in the dialog
 * toolbar, and setupEditText wires the same listeners to it in each case. List picks go through
 * ResultClickCallback, a LocationFetcher and a refinement screen before reaching
 * handleLocationSelected. Position fixes feed the view model from markResumed, and feed the
 * adapter from onStart until onStop.
 */
package app.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.base.ActivityResultCallback;
import app.base.AppConfig;
import app.base.HomeSettings;
import app.base.NavigationStack;
import app.format.UiHelpers;
import app.http.HttpRequestTask;
import app.location.filter.FilterBuilder;
import app.location.input.LocationCallback;
import app.location.tracking.LocationFix;
import app.location.tracking.LocationListener;
import app.location.tracking.LocationService;
import app.locationsearch.ResultNotifier;
import app.locationsearch.LocationSearchAdapter;
import app.locationsearch.MapSearchViewModel;
import app.locationsearch.SuggestionRepository;
import app.permission.LocationPermissionChecker;
import app.permission.LocationPermissionRequester;
import app.permission.PermissionChecker;
import app.permission.PermissionCheckRunner;
import app.push.DateTime;
import app.push.Revitalisation;
import c.a.r.cache.HistoryEntry;
import c.a.r.cache.HistoryRegistry;
import c.a.r.cache.HistoryRepository;
import app.search.t2.CancellableTask;
import app.talnolor.hcihelper.HciHelper;
import app.storage.KeyValueStore;
import app.storage.StorageManager;
import app.ui.BaseFragment;
import app.ui.title.ToolbarDialogFactory;
import app.util.AppUtils;
import app.util.BackgroundExecutor;
import app.util.LocationFetcher;
import app.util.ViewUtils;
import app.widget3.StopPickerActivity;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;

import app.convert.ConverterUtils;
import g.y.ScreenHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Lifecycle order used here: onAttach decides where the input goes, onCreateView or
 * createToolbarDialog builds the views, onStart and onStop add and remove the action bar input and
 * direction updates, and markResumed and markPaused handle the keyboard, the position search and
 * pending lookups.
 */
public class LocationSearchFragment extends BaseFragment {

    /**
     * Set only by createToolbarDialog; when non-null, onCreateView returns no view and onStart
     * makes this dialog's window focusable for the keyboard.
     */
    public AlertDialog dialog;
    /**
     * Container for argument values
     */
    public final LocationSearchArgs args;

    public MapSearchViewModel viewModel;
    /**
     * Copied from AppUtils.debug in onAttach; when true the title is cleared, the
     * ENABLE_INPUT_IN_ACTIONBAR setting is ignored, and setupEditText picks the app bar text field
     * layout.
     */
    public boolean isLargeScreen;
    /**
     * When true, the input group is inflated apart from rootView and shown as the action bar's
     * custom view only between onStart and onStop.
     */
    public boolean inputInToolbar;
    /**
     * Reused by later onCreateView calls once set, so the list and input are inflated once;
     * createToolbarDialog replaces it with the dialog's content.
     */
    public ViewGroup rootView;
    /**
     * Set only when inputInToolbar; setToolbarVisible installs it in the action bar, and
     * inflateScreen looks in it for the progress view when rootView has none.
     */
    public ViewGroup toolbarInputGroup;
    public EditText searchInput;
    public ImageButton clearButton;
    public ImageButton voiceButton;
    public View progressView;
    /**
     * Mirrors the view model's busy flag, with null counted as false.
     */
    public boolean hasLocation;
    /**
     * LocationFetcher for the latest list pick; the previous one is cancelled before a new pick
     * replaces it, and markPaused cancels it too.
     */
    public LocationFetcher pendingLookup;
    public PermissionChecker permissions;
    /**
     * Tracking task from onStart; LocationUpdateListener cancels it on the first direction fix.
     */
    public CancellableTask locationTask;

    /**
     * Request for direction updates from onStart; it stays set after stopLocationUpdates, so a
     * later stop repeats the stop and cancel for the same requestId.
     */
    public FilterBuilder locationRequest;
    /**
     * Allocated by the location service each time onStart starts direction updates, and cancelled
     * in stopLocationUpdates.
     */
    public int requestId;

    /**
     * Created once per fragment and bound to every inflated list, including the dialog's; its
     * query field is kept equal to the typed text.
     */
    public final LocationSearchAdapter adapter;

    /**
     * Only instantiated by {@link LocationSearchBuilder#build()}
     */
    public LocationSearchFragment(final LocationSearchBuilder builder) {
        args = builder.args;
        adapter = new LocationSearchAdapter(builder.options, null);
        // Each list pick goes to ResultClickCallback, which checks the location permission and
        // then starts a LocationFetcher.
        adapter.setSelectionListener(new ResultClickCallback());
    }

    /**
     * Called from markResumed; with LOCATION_SEARCH_WITH_POSITION on (default true) it opens a
     * session whose fixes PositionListener passes to viewModel.setPoint.
     */
    public final void startLocationSearch() {
        if (!AppConfig.instance.settings.getBoolean("LOCATION_SEARCH_WITH_POSITION", true)) {
            return;
        }
        LocationService locationService = UiHelpers.getLocationService(getContext());
        FilterBuilder builder = new FilterBuilder(new PositionListener());
        builder.maxAge = 10000L;
        locationService.startSession(builder);
    }

    /**
     * With useCallback the caller's callback receives a null location with the request code;
     * otherwise the target screen is pushed on the navigator.
     */
    public final void onLocationButtonClicked() {
        if (args.useCallback) {
            args.callback.selectLocation(null, args.requestCode);
        } else {
            getNavigator().pushScreen(args.target, null, 9);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers the location button action as this screen's pendingAction.
        this.pendingAction = this::onLocationButtonClicked;
        isLargeScreen = AppUtils.debug;
        // Example: args.inputInToolbar false, isLargeScreen false and ENABLE_INPUT_IN_ACTIONBAR
        // unset (default true) gives true; with isLargeScreen true, only args.inputInToolbar can
        // make it true.
        inputInToolbar = args.inputInToolbar || !isLargeScreen && AppConfig.instance.settings.getBoolean("ENABLE_INPUT_IN_ACTIONBAR", true);
        if (isLargeScreen) {
            setTitle(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated on each view creation; onStart, markResumed and both pick paths read it.
        permissions = new LocationPermissionChecker(requireContext());
        // The first offline flag is the negated home setting and the second comes from the app
        // config; restrictOptions, the filter pair and enableLocation come from args.
        SuggestionRepository repository = new SuggestionRepository(getContext(), !HomeSettings.getInstance().isOfflineAllowed(), AppConfig.instance.isOfflineAllowed(), args.restrictOptions, args.filterKey, args.filterValue, args.enableLocation);
        viewModel = repository;
        // Observers are tied to this fragment as lifecycle owner; each result list replaces the
        // adapter's items.
        repository.getResults().observe(this, adapter::updateItems);
        viewModel.getSearchText().observe(this, new SummaryObserver(this.adapter));
        viewModel.isBusy().observe(this, busy -> {
            hasLocation = busy != null && busy;
            // The VisibilityUpdater is posted to the main looper 100 ms later rather than run at
            // once.
            new Handler(Looper.getMainLooper()).postDelayed(new VisibilityUpdater(this), 100L);
        });
        // When the fragment is recreated, the text still in the old input becomes the query; with
        // no input yet the query is empty.
        String inputText = searchInput != null ? searchInput.getText().toString() : "";
        // Preset text does not count as a query: args.text "Main St" still in the field gives the
        // query "".
        if (inputText.equals(args.text)) {
            inputText = "";
        }
        viewModel.setQuery(inputText);
        // In dialog mode the views belong to the dialog built in createToolbarDialog, so the
        // fragment returns no view of its own.
        if (dialog != null) {
            return null;
        }
        // On first creation the screen and input are inflated; a reused rootView is instead
        // detached from its old parent, since Android lets a view have only one parent.
        if (rootView == null) {
            inflateScreen(inflater, container);
            ViewGroup inputGroup;
            if (!inputInToolbar) {
                // The instanceof check skips the step when the stub is already gone, because
                // findViewById then finds no ViewStub.
                View stub = rootView.findViewById(de.talnolor.common.R.id.stub_location_input);
                if (stub instanceof ViewStub) {
                    ViewStub viewStub = (ViewStub) stub;
                    viewStub.setLayoutResource(de.talnolor.android.R.layout.haf_screen_location_search_input);
                    viewStub.inflate();
                }
                inputGroup = rootView;
            } else {
                // Inflated with no parent; setToolbarVisible attaches it to the action bar in
                // onStart.
                inputGroup = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_location_search_input, null);
                toolbarInputGroup = inputGroup;
            }
            setupEditText(inputGroup);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                // lets the text field in the dialog receive the soft keyboard
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
        }
        if (inputInToolbar) {
            // The input group is shown in the action bar only while started; onStop hides it
            // again.
            setToolbarVisible(true);
        }
        AppUtils.runOnMainThread(new SearchButtonVisibilityUpdater(this));
        // The keyboard is requested only for an enabled field, posted on the field 200 ms later.
        if (this.searchInput.isEnabled()) {
            this.searchInput.postDelayed(new ShowKeyboardTask(this), 200L);
        }
        // Direction updates need LOCATION_DIRECTION_SHOW (default false) and granted permission;
        // any earlier request is stopped first so that only one is active.
        if (AppConfig.instance.settings.getBoolean("LOCATION_DIRECTION_SHOW", false) && permissions.isGranted()) {
            stopLocationUpdates();
            final LocationService locationService = UiHelpers.getLocationService(getContext());
            this.requestId = locationService.allocateRequestId();
            FilterBuilder builder = new FilterBuilder(new LocationUpdateListener());
            // Asks for continuous updates, at most one every 30000 ms. The listener cancels
            // locationTask on its first fix.
            builder.count = 30000;
            this.locationRequest = builder;
            // startTracking receives a runnable that opens the session; the returned task is run
            // once here and kept so that the first fix can cancel it.
            LocationService.LocationTask task = locationService.startTracking(new Runnable() {
                @Override
                public void run() {
                    locationService.startSession(locationRequest);
                }
            });
            task.run();
            locationTask = task;
        }
    }

    /**
     * Does nothing until onStart has created a request.
     */
    public final void stopLocationUpdates() {
        if (locationRequest != null) {
            LocationService locationService = UiHelpers.getLocationService(getContext());
            locationService.stopSession(locationRequest);
            locationService.cancelRequest(requestId);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (inputInToolbar) {
            setToolbarVisible(false);
        }
        stopLocationUpdates();
    }

    @Override
    public void markPaused() {
        // Marks the screen as not resumed, hides the keyboard for rootView and cancels any fetch
        // still running for a list pick.
        resumed = false;
        AppUtils.hideKeyboard(getContext(), rootView);
        if (pendingLookup != null) {
            pendingLookup.cancel();
        }
    }

    @Override
    public void markResumed() {
        super.markResumed();
        Webbug.trackScreen(getActivity(), "locationsearch-main");
        // Whitespace-only text counts as empty: "  " resets both the view model query and
        // adapter.query to "".
        if (searchInput.getText().toString().trim().length() == 0) {
            viewModel.setQuery("");
            adapter.query = "";
        }
        startLocationSearch();
        KeyValueStore store = StorageManager.openStore("locationsearchscreenstore");
        // The flag is written before the permission check, so the request is offered at most once
        // per store, even when refused or already granted.
        if (!store.contains("shownpermissiondialog") && AppConfig.instance.settings.getBoolean("LOCATION_SEARCH_WITH_POSITION", true)) {
            store.put("shownpermissiondialog", "1");
            if (!this.permissions.isGranted()) {
                // PermissionCheckRunner gets the checker and the requester, and
                // SaveOnConfirmListener receives the outcome for this fragment.
                new PermissionCheckRunner(this, this.permissions, new LocationPermissionRequester(getContext()), new SaveOnConfirmListener(this)).check();
            }
        }
    }

    @Override
    public Dialog createToolbarDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        inflateScreen(layoutInflater, null);
        // The dialog content has no parent, and this minimum height makes it ask for all the
        // height the dialog window gives.
        rootView.setMinimumHeight(Integer.MAX_VALUE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setView(rootView);
        
        Context context = getContext();

        // Every entry of this list is added to the dialog toolbar; here it holds only the input
        // group.
        ArrayList<View> views = new ArrayList<>();
        ToolbarDialogFactory.CallbackClickListener callbackClickListener = new ToolbarDialogFactory.CallbackClickListener(this);

        // This toolbar only serves as layout parent, so the inflated input group gets toolbar
        // layout params; with attachToRoot false it is never attached.
        Toolbar parentToolbar = (Toolbar) LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_app_toolbar, null);

        ViewGroup inflate = (ViewGroup) LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_screen_location_search_input, parentToolbar, false);
        views.add(inflate);

        Toolbar toolbar = (Toolbar) LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_app_toolbar, null);
        toolbar.setNavigationContentDescription(de.talnolor.android.R.string.haf_back);
        // The back icon's click goes to CallbackClickListener for this fragment.
        toolbar.setNavigationOnClickListener(callbackClickListener);
        toolbar.setTitle(null);

        for (View view : views) {
            toolbar.addView(view);
        }

        // Same input wiring as the other modes, so the watchers and buttons behave alike in the
        // dialog.
        setupEditText(inflate);
        // Kept in dialog so that onCreateView returns null and onStart clears the focus flags on
        // its window.
        dialog = builder.setCustomTitle(toolbar).create();
        return dialog;
    }

    @Override
    public boolean isNavigationPage() {
        return true;
    }

    public final void setToolbarVisible(boolean visible) {
        // Needs an AppCompatActivity host; without an action bar nothing changes.
        androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        // The group is moved only when it is not already the custom view, and it must first leave
        // any old parent.
        if (actionBar.getCustomView() != toolbarInputGroup) {
            if (toolbarInputGroup.getParent() != null) {
                ((ViewGroup) toolbarInputGroup.getParent()).removeView(toolbarInputGroup);
            }
            // -1 is MATCH_PARENT, so the input fills the action bar in both directions.
            actionBar.setCustomView(toolbarInputGroup, new androidx.appcompat.app.ActionBar.LayoutParams(-1, -1));
        }
        // true shows the custom input and hides the title; false does the reverse.
        actionBar.setDisplayShowCustomEnabled(visible);
        actionBar.setDisplayShowTitleEnabled(!visible);
    }

    public final void inflateScreen(LayoutInflater inflater, ViewGroup container) {
        // Each call replaces rootView with a fresh inflation bound to the shared adapter.
        rootView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_location_search, container, false);
        RecyclerView list = rootView.findViewById(de.talnolor.common.R.id.list_location_results);
        // Fixed size tells RecyclerView that changes to the adapter's items do not change the
        // list's own size.
        list.setHasFixedSize(true);
        list.setAdapter(adapter);
        // Any touch on the list hides the keyboard; the listener returns false, so scrolling and
        // clicks still work.
        list.setOnTouchListener(new HideKeyboardTouchListener());
        progressView = rootView.findViewById(de.talnolor.common.R.id.progress_location_loading);
        // When the screen layout has no progress view, it is taken from the toolbar input group,
        // which must already exist then.
        if (progressView == null) {
            progressView = toolbarInputGroup.findViewById(de.talnolor.common.R.id.progress_location_loading);
        }
    }

    /**
     * Runs once per input group, since a ViewStub inflates only once; the parameter shadows the
     * field and names the group that holds the stub.
     */
    public final void setupEditText(ViewGroup rootView) {
        ViewStub viewStub = rootView.findViewById(de.talnolor.common.R.id.stub_location_edittext);
        int layoutResource;
        if (isLargeScreen || inputInToolbar) {
            layoutResource = de.talnolor.android.R.layout.haf_screen_location_search_edittext_appbar;
        } else {
            layoutResource = de.talnolor.android.R.layout.haf_screen_location_search_edittext_onscreen;
        }
        viewStub.setLayoutResource(layoutResource);
        viewStub.inflate();
        searchInput = rootView.findViewById(de.talnolor.common.R.id.input_location_name);
        if (args.text != null) {
            searchInput.setText(args.text);
            // Preset text is fully selected so that typing replaces it: "Main St" selects 0 to 7.
            searchInput.setSelection(0, args.text.length());
        }
        if (args.hint != null) {
            searchInput.setHint(args.hint);
        }
        // SearchTextWatcher feeds the query, and ResultsRefreshWatcher updates the search button
        // after every change.
        searchInput.addTextChangedListener(new SearchTextWatcher());
        searchInput.addTextChangedListener(new ResultsRefreshWatcher());
        searchInput.setOnEditorActionListener(new EditorActionListener());
        if (this.searchInput != null) {
            // 2 is IME_ACTION_GO when enter should search, 3 is IME_ACTION_SEARCH otherwise;
            // EditorActionListener receives either.
            this.searchInput.setImeOptions(args.searchOnEnter ? 2 : 3);
        }
        // The clear and voice buttons are optional in the inflated layouts; a missing one is
        // skipped.
        this.clearButton = rootView.findViewById(de.talnolor.common.R.id.button_location_clear);
        if (this.clearButton != null) {
            this.clearButton.setOnClickListener(new ClearClickListener());
        }
        this.voiceButton = rootView.findViewById(de.talnolor.common.R.id.button_location_voice);
        if (this.voiceButton != null) {
            this.voiceButton.setOnClickListener(new VoiceInputClickListener());
        }
    }

    /**
     * Last step for a chosen location, and it has three cases: a location to refine opens
     * LocationSearchFragment2 and returns; the current position reaches the callback only with
     * permission, else a snackbar shows; any other location may first be refreshed through history
     * and then reaches the callback.
     */
    public static void handleLocationSelected(LocationSearchFragment fragment, Location location) {
        if (!location.isToRefine() && location.getType() != Location.TYP_CURRENT_POS) {
            // The refresh applies only when the callback is a StopPickerActivity,
            // HISTORY_EOS_UPDATE_LOCATION is on (default true), and the location is already in
            // history.
            boolean eosLocation = fragment.args.callback instanceof StopPickerActivity;
            if (eosLocation && AppConfig.instance.settings.getBoolean("HISTORY_EOS_UPDATE_LOCATION", true)) {
                Context context = fragment.getContext();
                HistoryRepository<Location> all = HistoryRegistry.getAllLocations();
                if (all.getEntry(location) != null) {
                    HashMap<String, Location> locs = new HashMap<>();
                    HttpRequestTask task = new HttpRequestTask(context);
                    // The request map holds just this one location, keyed by its createKey.
                    locs.put(location.createKey(), location);
                    Vector<Revitalisation> vector = HciHelper.loadLocations(context, locs, task, null);
                    // The HTTP task is cancelled right after loadLocations returns.
                    task.cancel();
                    // An empty answer keeps the picked location; otherwise history is updated with
                    // update flag false and the location is replaced by its fresh history entry,
                    // or by null when that entry is gone, and the null then goes to the callback.
                    if (vector.size() != 0) {
                        ConverterUtils.updateHistory(ConverterUtils.toLocationMap(vector), false);
                        HistoryEntry<Location> cached = all.getEntry(location);
                        if (cached != null) {
                            location = cached.getValue();
                        } else {
                            location = null;
                        }
                    }
                }
            }
        } else if (location.isToRefine()) {
            // The refinement screen answers through RefinedLocationCallback, which clears the
            // refine flag and calls this method again.
            LocationSearchFragment2.start(fragment.talnolorContext.getNavigationStack(), fragment, location, fragment.new RefinedLocationCallback(), 0);
            return;
        }
        // A null location skips the permission check.
        if (!fragment.permissions.isGranted() && location != null && location.getType() == Location.TYP_CURRENT_POS) {
            fragment.showPermissionSnackbar();
        } else {
            fragment.args.callback.selectLocation(location, fragment.args.requestCode);
        }
    }

    public final void showPermissionSnackbar() {
        // The snackbar can be null, and then nothing is shown; its action opens the app's settings
        // page so the location permission can be granted there.
        Snackbar snackbar = ViewUtils.makeSnackbarFromResource(this.rootView, de.talnolor.common.R.string.haf_permission_location_snackbar, 0);
        if (snackbar != null) {
            snackbar.setAction(de.talnolor.common.R.string.haf_permission_location_snackbar_action, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppUtils.openAppSettings(getContext());
                }
            });
            snackbar.show();
        }
    }

    /**
     * On each text change the view model's query and the adapter's query are set together, so both
     * always hold the same text.
     */
    public class SearchTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString();
            LocationSearchFragment.this.viewModel.setQuery(text);
            LocationSearchFragment.this.adapter.query = text;
        }
    }

    public class ResultsRefreshWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs after every change, including setText from the clear button and from voice
            // input.
            AppUtils.runOnMainThread(new SearchButtonVisibilityUpdater(LocationSearchFragment.this));
        }
    }

    public class ClearClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Setting empty text fires both watchers, so the query becomes "" as well.
            LocationSearchFragment.this.searchInput.setText("");
        }
    }

    public class VoiceInputClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The listener is registered before the recognizer starts, and request code 9022 ties
            // the result back to it.
            LocationSearchFragment.this.resultListeners.add(new VoiceResultListener());
            Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
            intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "web_search");
            startActivityForResult(intent, 9022);
        }
    }

    public class VoiceResultListener implements ActivityResultCallback {

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            LocationSearchFragment.this.resultListeners.remove(this);
            // The listener removes itself first, so it handles only one result.
            if (requestCode == 9022 && resultCode == Activity.RESULT_OK) {
                ArrayList<String> results = data.getStringArrayListExtra("android.speech.extra.RESULTS");
                if (!results.isEmpty()) {
                    // The first entry is the recognizer's best match; setting it fires the
                    // watchers, which start a search.
                    LocationSearchFragment.this.searchInput.setText(results.get(0));
                }
            }
        }
    }

    public class HideKeyboardTouchListener implements View.OnTouchListener {

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            AppUtils.hideKeyboard(LocationSearchFragment.this.getContext(), LocationSearchFragment.this.rootView);
            return false;
        }
    }

    public class ResultClickCallback implements LocationSearchAdapter.SelectionListener {
        public final LocationSearchFragment fragment = LocationSearchFragment.this;

        @Override
        public final void onSelected(final Location selected, final int requestCode) {
            // Every list pick needs location permission; without it only the snackbar shows.
            if (!LocationSearchFragment.this.permissions.isGranted()) {
                LocationSearchFragment.this.showPermissionSnackbar();
            } else {
                if (LocationSearchFragment.this.pendingLookup != null) {
                    LocationSearchFragment.this.pendingLookup.cancel();
                }
                // The fetched location takes the picked item's name and opens the refinement
                // screen on the main thread with the adapter's request code; a null result does
                // nothing.
                LocationSearchFragment.this.pendingLookup = new LocationFetcher(LocationSearchFragment.this.getActivity(), LocationSearchFragment.this, null, new LocationCallback() {
                    @Override
                    public void selectLocation(Location location, int i) {
                        if (location != null) {
                            location.setName(selected.getName());
                            AppUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    NavigationStack stack = LocationSearchFragment.this.getNavigator();
                                    LocationSearchFragment2.start(stack, LocationSearchFragment.this, location, LocationSearchFragment.this.new RefinedLocationCallback(), requestCode);
                                }
                            });
                        }
                    }
                }, 0);
                // Errors are reported but no wait dialog is shown; the fetch runs on the
                // background executor.
                LocationSearchFragment.this.pendingLookup.showErrors = true;
                LocationSearchFragment.this.pendingLookup.showWaitDialog = false;
                BackgroundExecutor.executor.execute(LocationSearchFragment.this.pendingLookup);
            }
        }
    }

    public class LocationUpdateListener implements LocationListener {

        @Override
        public void onLocationUpdate(LocationFix locationFix) {
            if (LocationSearchFragment.this.locationTask != null) {
                LocationSearchFragment.this.locationTask.cancel();
            }
            GeoPoint point = locationFix.getGeoPoint();
            // The adapter gets the point through ResultNotifier on the main thread.
            AppUtils.runOnMainThread(new ResultNotifier(LocationSearchFragment.this.adapter, point));
        }

        @Override
        public void onLocationStopped() {
        }

        @Override
        public void onLocationError(final LocationListener.LocationError locationError) {
        }
    }

    public class RefinedLocationCallback implements LocationCallback {

        @Override
        public void selectLocation(Location location, int requestCode) {
            // A null answer is dropped, so nothing reaches the caller.
            if (location != null) {
                // the refined answer is final, as a search takes its single answer
                location.setRefine(false);
                // Without the cleared flag, handleLocationSelected would open the refinement
                // screen again for the same location.
                LocationSearchFragment.handleLocationSelected(LocationSearchFragment.this, location);
            }
        }
    }

    public class PositionListener implements LocationListener {

        @Override
        public void onLocationUpdate(LocationFix locationFix) {
            // Every fix replaces the view model's point.
            LocationSearchFragment.this.viewModel.setPoint(locationFix.getGeoPoint());
        }

        @Override
        public void onLocationStopped() {
        }

        @Override
        public void onLocationError(LocationError locationError) {
        }
    }

    public class EditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returns true in every case, so the editor action is always consumed after the
            // keyboard is hidden.
            AppUtils.hideKeyboard(LocationSearchFragment.this.getContext(), LocationSearchFragment.this.rootView);
            // event is null for an IME action, and key code 66 is KEYCODE_ENTER from a hardware
            // enter.
            if (LocationSearchFragment.this.args.searchOnEnter && (event == null || event.getKeyCode() == 66)) {
                Location location = null;
                String name = LocationSearchFragment.this.searchInput.getText().toString();
                // Empty text sends null; otherwise "Main St" becomes a Location with that name,
                // marked to refine.
                if (name.length() != 0) {
                    location = new Location(name);
                    location.setRefine(true);
                }
                LocationSearchFragment.this.args.callback.selectLocation(location, LocationSearchFragment.this.args.requestCode);
            }
            return true;
        }
    }

    /**
     * Container class for all builder parameters
     */
    public static class LocationSearchArgs {
        /**
         * Screen pushed by onLocationButtonClicked when useCallback is false.
         */
        public final BaseFragment target;
        /**
         * Receives every final choice with requestCode; a StopPickerActivity here enables the
         * history refresh in handleLocationSelected.
         */
        public final LocationCallback callback;
        /**
         * Preset field text; it is selected on setup and is not used as a query until it changes.
         */
        public String text;
        public String hint;
        /**
         * Passed back to the callback; 100 makes prepare read the start position setting.
         */
        public int requestCode;
        /**
         * Chooses, in onLocationButtonClicked, between the callback and pushing target.
         */
        public boolean useCallback;
        /**
         * Passed to the repository; when true, build also hides the current position and POI
         * options.
         */
        public boolean restrictOptions;
        /**
         * filterKey and filterValue are passed to the repository as a pair.
         */
        public String filterKey;
        public String filterValue;
        /**
         * Makes the input use IME_ACTION_GO and lets enter send the typed text as a location to
         * refine.
         */
        public boolean searchOnEnter;
        /**
         * Passed to the repository.
         */
        public boolean enableLocation;
        /** Puts the input into the action bar whatever the screen size and setting say. */
        public boolean inputInToolbar;
        /** Asked for by the stop picker; the keyboard is shown on start for every enabled input. */
        public boolean autoFocus;
        /** The location and time the search belongs to; the map and calendar pickers start there. */
        public Location location;
        public DateTime date;
        /** Set by the option screens that pick stops: delay in ms before typed text is searched, and
         * whether only one stop may be picked. */
        public int searchDelay;
        public boolean singleMode;

        public LocationSearchArgs(BaseFragment target, LocationCallback callback) {
            this.target = target;
            this.callback = callback;
        }
    }

    /**
     * Usage: create with context, target and callback, set the args fields, call prepare after
     * requestCode is set, then build.
     */
    public static class LocationSearchBuilder {
        public final LocationSearchArgs args;
        public final LocationSearchAdapter.Options options;

        public LocationSearchBuilder(Context context, BaseFragment target, LocationCallback callback) {
            args = new LocationSearchArgs(target, callback);
            options = new LocationSearchAdapter.Options(context);
        }

        public LocationSearchFragment build() {
            // Applied here, after prepare, so it overrides prepare: requestCode 100 with
            // restrictOptions true still hides the current position.
            if (args.restrictOptions) {
                options.showCurrentPosition = false;
                options.showPoi = false;
            }
            return new LocationSearchFragment(this);
        }

        public LocationSearchBuilder searchOnEnter() {
            args.searchOnEnter = true;
            return this;
        }

        /**
         * Sets the options that follow from the request code: a start search (100) offers the
         * current position only when the start setting allows it, as the trip planner's does.
         */
        public LocationSearchBuilder prepare() {
            if (args.requestCode == 100) {
                options.showCurrentPosition = AppConfig.instance.settings.getBoolean("REQUEST_START_CURRENT_POS", true);
            }
            return this;
        }
    }
}
