/*
 * Builds the options screen for a journey request, either as the top-level page or as a nested
 * page for one option group. createController attaches a ViaOptionGroup to either the shared
 * options store or a new ObservableConnectionRequest built from it. It also wires listeners for
 * via and anti-via locations, via durations, line filters and nested groups; each one opens a
 * child screen or a dialog. When profiles are enabled and the layout has the profile stub, the
 * page watches the store's active profile and rebuilds the request when it changes, keeping start,
 * target, time and vias. storeOptions compacts vias, delegates to the base class and, if there
 * were unsaved changes, resets the search listener's location mode.
 */
package app.connection.details2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.AppConfig;
import app.connection.details.OptionViewBuilder;
import app.connection.options.ViaOptionGroup;
import app.connection.request.ConnectionRequestSource;
import app.connection.request.JourneyRequest;
import app.connection.request.ObservableConnectionRequest;
import app.format.UiHelpers;
import app.location.input.LocationRequestHandler;
import app.location.item.ContextHolder;
import app.location.item.LocationViewModel;
import app.optionui.OptionUiUtil;
import app.request.profile.ProfileStorage;
import app.request.profile.RequestProfile;
import app.search.t2.LocationSource;
import app.search.t2.ResultHolder;
import app.search.t2.ServiceResult;
import app.screens.BaseOptionsFragment;
import app.screens.DurationPicker;
import app.screens.LineFilterScreen;
import app.screens.ProfileListFragment;
import app.screens.LocationSearchFragment;
import app.screens.NewProfileFragment;
import app.ui.BaseFragment;
import app.ui.binding.Bindable;
import app.ui.binding.SingleLiveEvent;

import de.talnolor.common.R;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.ComplexButton;

import java.lang.ref.WeakReference;

/**
 * Options screen for connection requests.
 */
public class ConnectionOptionsPage extends BaseOptionsFragment<JourneyRequest> {

    /**
     * Nested pages created by openSubPage pass null here, so every use must check for null, as
     * storeOptions does.
     */
    public final LocationSource searchListener;

    /**
     * The top-level page starts with null and loads the group lazily in createUiGroup; nested
     * pages receive the group they should show.
     */
    public OptionUiGroup optionGroup;

    /**
     * Holds the profile the shown options were last rebuilt from; the active-profile observer
     * compares each emission against it to decide whether to rebuild the request.
     */
    public RequestProfile currentProfile;

    public ComplexButton profileButton;

    /**
     * Created in createController with the same holder as the controller, and handed to each via
     * search screen.
     */
    public LocationRequestHandler viaAdapter;

    /**
     * Only the three-argument constructor sets this to true, so nested pages never show profile
     * controls.
     */
    public boolean profilesEnabled = false;

    public ConnectionOptionsPage(BaseFragment parentFragment, ConnectionRequestSource source, LocationSource listener) {
        this(parentFragment, source, listener, null);
        // Set after delegating, because the delegated constructor leaves the field at its default
        // of false.
        profilesEnabled = true;
    }

    public ConnectionOptionsPage(BaseFragment parentFragment, ResultHolder<JourneyRequest> loadedResult, LocationSource listener, OptionUiGroup optionGroup) {
        super(parentFragment, loadedResult);
        searchListener = listener;
        this.optionGroup = optionGroup;
        // Taking the active profile at construction means the observer's first emission of that
        // same profile does not rebuild the request.
        currentProfile = UiHelpers.getProfileStore().getActiveProfile();
    }

    /**
     * Handles both location lists: with isFirstVia true it reads and prefills from
     * antiViaLocations, otherwise from viaLocations.
     */
    public class ViaInputListener implements ViaOptionGroup.OnViaClickListener {

        public final boolean isFirstVia;

        public ViaInputListener(boolean isFirstVia) {
            this.isFirstVia = isFirstVia;
        }

        @Override
        public void onViaClick(int index) {
            if (!isFirstVia) {
                Webbug.trackEvent("tripplanner-via-pressed", new Webbug.Param("type", "via" + (index + 1)));
            }

            LocationSearchFragment.LocationSearchBuilder locationSearchBuilder = new LocationSearchFragment.LocationSearchBuilder(requireContext(), ConnectionOptionsPage.this, viaAdapter);
            // The request code encodes kind and slot: a regular via at index 1 gives 301, and an
            // anti-via at index 0 gives 400.
            locationSearchBuilder.args.requestCode = (isFirstVia ? 400 : 300) + index;
            locationSearchBuilder.options.showCurrentPosition = false;
            // The setting defaults to "STATION", so the search is restricted unless the setting
            // holds some other value.
            locationSearchBuilder.args.restrictOptions = "STATION".equals(AppConfig.getInstance().settings.getString("CONNECTION_OPTIONS_VIAS_TYPE", "STATION"));
            locationSearchBuilder.args.hint = requireContext().getString(R.string.haf_hint_via_input);
            JourneyRequest optionData = getCurrentOptions();
            // Prefills the search field with the name of the location already in that slot; an
            // empty slot leaves it blank.
            if (isFirstVia && optionData.antiViaLocations[index] != null) {
                locationSearchBuilder.args.text = optionData.antiViaLocations[index].getName();
            } else if (!isFirstVia && optionData.viaLocations[index] != null) {
                locationSearchBuilder.args.text = optionData.viaLocations[index].getName();
            }
            BaseFragment locationSearchFragment = locationSearchBuilder.build();
            locationSearchFragment.setTitle(requireContext().getString(R.string.haf_hint_via_input));
            getNavigator().pushScreen(locationSearchFragment, ConnectionOptionsPage.this, 7);
        }
    }

    public class ViaDurationListener implements ViaOptionGroup.OnViaClickListener {

        @Override
        public void onViaClick(final int index) {
            String title = requireContext().getString(R.string.haf_via_duration_title);
            // The slot number is appended only when more than one via is allowed, so index 1 gives
            // the title followed by " 2".
            if (AppConfig.getInstance().getMaxVias() > 1) {
                title = new StringBuilder(title)
                        .append(" ")
                        .append(index + 1)
                        .toString();
            }
            // The callback writes into this same request object and then re-applies it to the
            // holder, which makes the new duration visible.
            final JourneyRequest optionData = getCurrentOptions();
            DurationPicker picker = new DurationPicker();
            picker.title = title;
            picker.value = optionData.viaDurations[index];
            picker.listener = new DurationPicker.DurationListener() {
                @Override
                public void onDurationSelected(int minutes) {
                    optionData.viaDurations[index] = minutes;
                    optionsController.stateHolder.applyResult(optionData);
                }
            };
            // Without settings, the picker allows up to 5999 minutes in 1-minute steps.
            picker.maxMinutes = AppConfig.getInstance().settings.getInt("VIA_DURATION_MAX", 5999);
            picker.minuteStep = AppConfig.getInstance().settings.getInt("VIA_DURATION_STEP", 1);
            picker.createDialog(requireActivity()).show();
        }
    }

    public class OptionsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LineFilterScreen screen = new LineFilterScreen(ConnectionOptionsPage.this, getCurrentOptions(), optionsController.stateHolder);
            getNavigator().pushScreen(screen, ConnectionOptionsPage.this, 7);
        }
    }

    /**
     * Both the constructor flag and the app configuration must allow profiles.
     */
    public final boolean isProfileFeatureEnabled() {
        AppConfig settings = AppConfig.instance;
        return profilesEnabled && settings.isConnOptionsProfilesEnabled();
    }

    @Override
    public OptionUiGroup createUiGroup(Context context) {
        // Loads once from the raw resource and caches the group, so later calls return the same
        // instance.
        if (optionGroup == null) {
            optionGroup = OptionUiUtil.loadGroup(context, de.talnolor.android.R.raw.haf_gui_connection_options);
        }
        return optionGroup;
    }

    /**
     * Refresh applies only to a pending profile removal; refreshOptions then commits that removal.
     */
    @Override
    public boolean isRefreshSupported() {
        return isProfileFeatureEnabled() && UiHelpers.getProfileStore().hasPendingRemoval();
    }

    @Override
    public void refreshOptions() {
        if (isRefreshSupported()) {
            UiHelpers.getProfileStore().commitPendingRemoval();
        }
    }

    @Override
    public void markPaused() {
        resumed = false;
        // With immediate updates configured, leaving the page stores the options right away.
        if (AppConfig.instance.isOptionsUpdateImmediately()) {
            storeOptions();
        }
    }

    @Override
    public boolean isNavigationPage() {
        return true;
    }

    @Override
    public void storeOptions() {
        // Vias are compacted and applied to the holder before hasUnsavedChanges is read, so the
        // change check sees the compacted request.
        JourneyRequest optionData = getCurrentOptions();
        optionData.compactVias();
        optionsController.stateHolder.applyResult(optionData);
        // Read before super.storeOptions, so the flag reflects the state before storing.
        boolean hadChanges = hasUnsavedChanges();
        super.storeOptions();
        // The location mode is reset to ANY only when something changed and a listener exists,
        // which is never the case on nested pages.
        if (hadChanges && this.searchListener != null) {
            this.searchListener.setLocationMode(LocationSource.LocationMode.ANY);
        }
    }

    @Override
    public OptionViewBuilder createController(Context context) {
        // With immediate updates the controller edits optionsStore directly; otherwise it edits a
        // new ObservableConnectionRequest built from the store's current result.
        ResultHolder<JourneyRequest> holder = AppConfig.instance.isOptionsUpdateImmediately() ? optionsStore :
                new ObservableConnectionRequest(optionsStore.getResult());
        ViaOptionGroup controller = new ViaOptionGroup(context, holder, this, createUiGroup(context));
        // Each nested group opens as a new page through openSubPage.
        controller.groupClickListener = this::openSubPage;
        controller.viaClickListener = new ViaInputListener(false);
        controller.durationClickListener = new ViaDurationListener();
        controller.antiViaClickListener = new ViaInputListener(true);
        controller.lineFilterClickListener = new OptionsClickListener();
        viaAdapter = new LocationRequestHandler(context, getNavigator(), this, holder, null);
        return controller;
    }

    @Override
    public void resetOptions() {
        // Clearing the active profile triggers the active-profile observer registered in
        // onCreateView.
        if (profilesEnabled && isProfileFeatureEnabled()) {
            UiHelpers.getProfileStore().setActiveProfile(null);
        }

        OptionViewBuilder<JourneyRequest> controller = optionsController;
        // The controller's groups are reset against the holder's current request, and the result
        // is applied back so observers receive it.
        JourneyRequest defaultOptions = controller.stateHolder.getResult();
        controller.resetGroup(controller.rootGroup, defaultOptions);
        controller.stateHolder.applyResult(defaultOptions);
    }

    public final void openSubPage(OptionUiGroup oUiGroup) {
        // The nested page shares this page's state holder, so its edits land in the same request;
        // it gets no search listener and profiles stay disabled.
        ConnectionOptionsPage subPage = new ConnectionOptionsPage(this, optionsController.stateHolder, null, oUiGroup);
        getNavigator().pushScreen(subPage, this, 7);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup rootLayout = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        View profileStub = rootLayout.findViewById(R.id.stub_profiles);
        // The instanceof check also skips the block when the stub is missing (null).
        if (isProfileFeatureEnabled() && profileStub instanceof ViewStub) {
            ViewGroup inflated = (ViewGroup) ((ViewStub) profileStub).inflate();

            profileButton = inflated.findViewById(R.id.button_profile_select);
            if (profileButton != null) {
                UiHelpers.getProfileStore().getActiveProfileData().observe(this, activeProfile -> {
                    // A change means no profile before and one now, or, when currentProfile is
                    // set, isSameProfile reporting a difference; null followed by null is no
                    // change.
                    if (currentProfile == null
                            ? activeProfile != null
                            : !UiHelpers.isSameProfile(currentProfile, activeProfile)) {
                        JourneyRequest oldConnReq = getCurrentOptions();
                        JourneyRequest newConnReq;

                        // A profile's parameters replace the options, while start, target, time,
                        // departure flag, vias and via durations are carried over; with no
                        // profile, a fresh request keeps only start, target, time and departure
                        // flag.
                        if (activeProfile != null) {
                            newConnReq = new JourneyRequest(activeProfile.requestParams);
                            newConnReq.startLocation = oldConnReq.startLocation;
                            newConnReq.target = oldConnReq.target;
                            newConnReq.setDateTime(oldConnReq.requestTime, false);
                            newConnReq.departureFlag = oldConnReq.departureFlag;
                            newConnReq.setViaLocations(oldConnReq.viaLocations);
                            // Durations are copied index by index up to the old via count, so the
                            // new request's viaDurations must be at least that long.
                            for (int i = 0; i < oldConnReq.viaLocations.length; i++) {
                                int duration = oldConnReq.viaDurations[i];
                                newConnReq.viaDurations[i] = duration;
                            }
                        } else {
                            newConnReq = new JourneyRequest(oldConnReq.startLocation, oldConnReq.target, oldConnReq.requestTime, oldConnReq.departureFlag);
                        }
                        optionsController.stateHolder.applyResult(newConnReq);
                        currentProfile = activeProfile;
                    }
                    // The summary shows the profile's name, a placeholder text for an unnamed
                    // profile, or nothing (null) when no profile is active.
                    String profileName = null;
                    if (activeProfile != null) {
                        profileName = TextUtils.isEmpty(activeProfile.name)
                                ? getString(R.string.haf_option_active_profile_noname)
                                : activeProfile.name;
                    }
                    profileButton.setSummaryText(profileName);
                });
                // Each non-null store result is shown as a short toast with its error text; the
                // cast requires getEvents to return a SingleLiveEvent.
                Bindable<ServiceResult> events = UiHelpers.getProfileStore().getEvents();
                ((SingleLiveEvent<ServiceResult>) events).observe(this, result -> {
                    if (result != null) {
                        Toast.makeText(getContext(), UiHelpers.getErrorText(getContext(), result), Toast.LENGTH_SHORT).show();
                    }
                });
                profileButton.setOnClickListener(new ProfileSelectListener());
            }
            // The save button is wired even when the layout has no select button.
            ComplexButton saveButton = inflated.findViewById(R.id.button_profile_save);
            if (saveButton != null) {
                saveButton.setOnClickListener(new ProfileSaveListener());
            }
        }

        return rootLayout;
    }

    @Override
    public void setupRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        super.setupRefreshLayout(swipeRefreshLayout);
        if (swipeRefreshLayout != null) {
            // Whether refresh is supported is checked only once, at setup, so the loading state is
            // bound only if a removal is pending at that moment.
            LiveData<Boolean> refreshing = isRefreshSupported() ? UiHelpers.getProfileStore().getLoading() : null;
            if (refreshing != null) {
                // A null value is treated as not refreshing.
                refreshing.observe(this, aBoolean -> swipeRefreshLayout.setRefreshing(aBoolean != null && aBoolean));
            }
        }
    }

    public class ProfileSelectListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ConnectionOptionsPage connectionOptionsPage = ConnectionOptionsPage.this;
            BaseFragment connectionProfileFragment = new ProfileListFragment(talnolorContext, ConnectionOptionsPage.this, profile -> {
                // Clearing currentProfile first makes the observer rebuild the request even when
                // the already-active profile is picked again.
                currentProfile = null;
                UiHelpers.getProfileStore().setActiveProfile(profile);
            });
            connectionOptionsPage.getNavigator().pushScreen(connectionProfileFragment, connectionOptionsPage, 7);
        }
    }

    public class ProfileSaveListener implements View.OnClickListener {

        private final ConnectionOptionsPage outer = ConnectionOptionsPage.this;

        @Override
        public void onClick(View v) {
            // The profile is built from the options as they are now, before any dialog.
            final RequestProfile newProfile = new RequestProfile(getCurrentOptions());

            ProfileStorage profileStore = UiHelpers.getProfileStore();
            // If the store reports an active profile but getActiveProfile returns null, the click
            // does nothing.
            if (profileStore.hasActiveProfile()) {
                final RequestProfile oldProfile = profileStore.getActiveProfile();
                if (oldProfile != null) {
                    String profileName;
                    String existingName = oldProfile.name;
                    if (TextUtils.isEmpty(existingName)) {
                        profileName = requireContext().getString(R.string.haf_option_active_profile_noname);
                    } else {
                        profileName = existingName;
                    }

                    String messageText = requireContext().getString(R.string.haf_profiles_replace_message, profileName);

                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
                    builder.setTitle(R.string.haf_profiles_replace_title);
                    builder.setMessage(messageText);
                    // Positive overwrites the active profile; negative goes on to create a new
                    // one. Both listeners carry the same new and old profiles.
                    builder.setPositiveButton(R.string.haf_profiles_replace_positive, new ProfileReplaceDialogListener(this, false, newProfile, oldProfile, profileStore));
                    builder.setNegativeButton(R.string.haf_profiles_replace_negative, new ProfileReplaceDialogListener(this, true, newProfile, oldProfile, profileStore));
                    builder.show();
                }
            } else {
                saveProfile(newProfile);
            }
        }

        public final void saveProfile(final RequestProfile newProfile) {
            // The view model gets the application context and the current request, and the
            // new-profile screen is pushed with this page as its host.
            final LocationViewModel viewModel = new LocationViewModel(newProfile,
                    new ContextHolder(requireContext().getApplicationContext()),
                    getCurrentOptions());
            final NewProfileFragment newProfileFragment = new NewProfileFragment();
            newProfileFragment.host = ConnectionOptionsPage.this;
            newProfileFragment.viewModel = viewModel;
            getNavigator().pushScreen(newProfileFragment, ConnectionOptionsPage.this, 7);
        }
    }

    /**
     * Keeps the save listener only as a WeakReference, so an open dialog does not keep it alive; a
     * click after it has been collected is ignored.
     */
    public static class ProfileReplaceDialogListener implements DialogInterface.OnClickListener {
        public final WeakReference<ProfileSaveListener> owner;
        public final RequestProfile request;
        public final RequestProfile profile;
        public final ProfileStorage profileStore;
        public final boolean isNegative;

        public ProfileReplaceDialogListener(ProfileSaveListener owner, boolean isNegative, RequestProfile request, RequestProfile profile, ProfileStorage profileStore) {
            this.isNegative = isNegative;
            this.owner = new WeakReference<>(owner);
            this.request = request;
            this.profile = profile;
            this.profileStore = profileStore;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ProfileSaveListener outer = owner.get();
            if (outer == null) {
                return;
            }

            // Negative opens the new-profile screen; positive copies the new request parameters
            // into the existing profile, saves it with the flag set, makes it active again and
            // shows a confirmation.
            if (isNegative) {
                outer.saveProfile(request);
            } else {
                profile.requestParams = request.requestParams;
                profileStore.saveProfile(profile, true);
                profileStore.setActiveProfile(profile);
                Toast.makeText(outer.outer.getContext(), R.string.haf_profiles_saved_message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
