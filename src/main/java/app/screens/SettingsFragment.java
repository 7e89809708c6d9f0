/*
 * Builds the settings screen from a layout of optional buttons, each bound by bindSettingItem to a
 * SettingItem that decides whether the button shows, supplies its summary text and runs its action
 * on click. The SettingItem inner classes read and write the shared HomeSettings held in settings,
 * which onAttach assigns. onCreateView builds them, so onAttach must run first. After storing a
 * change, an item calls its Callback, and bindSettingItem then re-reads the summary on the main
 * thread. Other rows are switched by AppConfig flags, and a permission list, when present, is
 * refreshed on each markResumed.
 */
package app.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.map.overlay2.NetworkMapManager;
import app.pushconfig.OnlineConfigManager;
import app.pushconfig.ProgressListener;
import app.pushconfig.ReloadListener;
import app.http.HttpRequestTask;
import app.http.HciUrl;
import app.journey.push.SyncCallback;
import app.format.UiHelpers;
import app.location.tracking.GpsLocationProvider;
import app.tutorial.TutorialDialog;
import app.tutorial.WhatsNewDialog;
import app.location.input.LocationCallback;
import app.aggregation.review.EllaLixManager;
import app.base.AppConfig;
import app.base.HomeSettings;
import app.base.ScreenHost;
import app.toggle.Expandable;
import c.a.r.cache.CacheRegistry;
import c.a.r.cache.HistoryRegistry;
import app.storage.StorageManager;
import app.ticket.ui.TicketProvider;
import app.ui.BaseFragment;
import app.ui.WebViewFragment;
import app.ralnevik.ui.RalneVikSettingsScreen;
import app.permission2.PermissionAdapter;
import app.permission2.PermissionItem;
import app.util.AppUtils;
import app.util.ItemListProvider;
import app.util.ViewUtils;
import app.talnolor.hcihelper.HciHelper;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.ticketing.TicketEosConnector;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.ComplexSettingsButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsFragment extends BaseFragment {
    /**
     * Assigned in onAttach; the SettingItem constructors and summaries read it, so no item may be
     * built before the fragment is attached.
     */
    public HomeSettings settings;
    /**
     * Set only when the permission list is actually shown; while it stays null, markResumed skips
     * the permission refresh.
     */
    public PermissionAdapter adapter;
    /**
     * The fragment this screen was opened from; onAttach hands it to scheduleShow.
     */
    public BaseFragment parent;

    /**
     * Contract used by bindSettingItem: isEnabled is checked once at binding to decide visibility,
     * getSummary fills the button's summary, getKey becomes the type parameter of the tracked
     * click event, and execute runs on each click.
     */
    public interface SettingItem {

        /**
         * An item calls onFinished after it has stored a change, which makes bindSettingItem read
         * getSummary again and update the button.
         */
        interface Callback {
            void onFinished();
        }

        void execute(Callback callback);

        String getKey();

        String getSummary();

        boolean isEnabled();
    }

    /**
     * Keeps the opening fragment so onAttach can pass it on; nothing else is done until
     * attachment.
     */
    public SettingsFragment(BaseFragment baseFragment) {
        this.parent = baseFragment;
    }

    /**
     * Static accessor for talnolorContext, used from inner classes that build GPS providers.
     */
    public static ScreenHost getTalnolorContext(SettingsFragment settingsFragment) {
        return settingsFragment.talnolorContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must be assigned before onCreateView, because ThemeSetting's constructor calls
        // settings.parseTheme and other items read settings in getSummary during binding.
        this.settings = HomeSettings.getInstance();
        requestMenuSetup();
        scheduleShow(this.parent);
        setTitle(context.getString(R.string.haf_nav_title_settings));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Each SettingItem is constructed right here, so constructors that call requireContext or
        // talnolorContext need the fragment to be attached.
        ViewGroup root = (ViewGroup) layoutInflater.inflate(de.talnolor.android.R.layout.haf_screen_settings, viewGroup, false);
        // Each bindSettingItem call hides its button when the item is disabled, and sets the
        // summary and click handler otherwise.
        bindSettingItem(root.findViewById(R.id.button_settings_ticket), new TicketSetting());
        bindSettingItem(root.findViewById(R.id.button_settings_main_stack), new MainStackSetting());
        bindSettingItem(root.findViewById(R.id.button_settings_theme), new ThemeSetting());
        bindSettingItem(root.findViewById(R.id.button_settings_take_me_home_address), new HomeAddressSetting());
        bindSettingItem(root.findViewById(R.id.button_ralnevik_addresses), new RalneVikSetting());
        // Kept in a local because the visibility that bindSettingItem gives it below later decides
        // whether the privacy section is shown.
        ComplexSettingsButton trackingButton = root.findViewById(R.id.button_settings_tracking);
        bindSettingItem(trackingButton, new TrackingSetting());
        ComplexSettingsButton pushButton = root.findViewById(R.id.button_settings_push);
        bindSettingItem(pushButton, new PushSetting());
        bindSettingItem(root.findViewById(R.id.button_settings_crashlytics), new CrashlyticsSetting());
        ComplexSettingsButton feedbackButton = root.findViewById(R.id.button_settings_feedback);
        // Layouts may leave out any of these buttons, so each lookup is null-checked before it is
        // touched.
        if (feedbackButton != null) {
            // The feedback button defaults to hidden unless ELLALIX_SETTING_BUTTON_ENABLED is true
            // in the app config.
            if (AppConfig.instance.settings.getBoolean("ELLALIX_SETTING_BUTTON_ENABLED", false)) {
                feedbackButton.setOnClickListener(view -> {
                    Webbug.trackEvent("settings-button-pressed", new Webbug.Param("type", "feedback"));
                    EllaLixManager.sendFeedbackMail(getContext());
                });
            } else {
                feedbackButton.setVisibility(View.GONE);
            }
        }
        RecyclerView recyclerView = root.findViewById(de.talnolor.android.R.id.layout_permission_button_list);
        TextView allowAccessText = root.findViewById(de.talnolor.android.R.id.text_allow_access);
        ComplexSettingsButton resetButton = root.findViewById(R.id.button_settings_reset);
        if (resetButton != null) {
            if (AppConfig.instance.settings.getBoolean("SETTINGS_RESTORE_DEFAULT_SHOW", false)) {
                resetButton.setVisibility(View.VISIBLE);
                resetButton.setOnClickListener(view -> {
                    Webbug.trackEvent("settings-button-pressed", new Webbug.Param("type", "restore-defaults"));
                    // The first argument is the dialog answer; every clearing step and the restart
                    // run only when it is true.
                    ProgressListener resetListener = (confirmed, which) -> {
                        if (confirmed) {
                            // Online config, map cache, stored data, the location, connection and
                            // session histories and the history cache are all cleared, and
                            // RalneVikStore is reloaded, before the activity restart below.
                            OnlineConfigManager.getInstance().clearCache();
                            NetworkMapManager.clearCache(requireContext());
                            StorageManager.migrateAll(getContext());
                            HistoryRegistry.getLocationStore().clear();
                            HistoryRegistry.getConnectionStore().clear();
                            HistoryRegistry.getSessionStore().clear();
                            CacheRegistry.getHistoryCache().clear();
                            RalneVikStore.getInstance().reload();
                            Activity activity = getActivity();
                            // getActivity returns null when the fragment is no longer attached;
                            // the data is then still cleared but no restart happens.
                            if (activity != null) {
                                // restart the activity as a fresh task
                                activity.finish();
                                Intent intent = new Intent(activity, activity.getClass());
                                intent.setAction("android.intent.action.MAIN");
                                // Together the two flags drop the old back stack,
                                // so the app starts fresh from MAIN.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            }
                        }
                    };
                    new ConfirmDialogBuilder(getContext(), resetListener, R.string.haf_settings_reset_question, 0).dialog.show();
                });
            } else {
                resetButton.setVisibility(View.GONE);
            }
        }
        ComplexSettingsButton aboutButton = root.findViewById(R.id.button_settings_about);
        if (aboutButton != null) {
            // The about button defaults to shown, while restore-defaults and privacy default to
            // hidden.
            if (AppConfig.instance.settings.getBoolean("SETTINGS_APP_INFO_SHOW", true)) {
                aboutButton.setVisibility(View.VISIBLE);
                aboutButton.setOnClickListener(view -> {
                    Webbug.trackEvent("settings-button-pressed", new Webbug.Param("type", "appinfo"));
                    // AppInfoFragment is pushed with this fragment as its origin.
                    talnolorContext.getNavigationStack().pushScreen(new AppInfoFragment(this), this, 7);
                });
            } else {
                aboutButton.setVisibility(View.GONE);
            }
        }
        ComplexSettingsButton tutorialButton = root.findViewById(R.id.button_settings_tutorial);
        if (tutorialButton != null) {
            // Both flags must be true; TUTORIAL_ENABLED defaults to false, so without
            // configuration the button stays hidden even though SETTINGS_TUTORIAL_SHOW defaults to
            // true.
            if (AppConfig.instance.settings.getBoolean("SETTINGS_TUTORIAL_SHOW", true) && AppConfig.instance.settings.getBoolean("TUTORIAL_ENABLED", false)) {
                tutorialButton.setVisibility(View.VISIBLE);
                tutorialButton.setOnClickListener(view -> {
                    Webbug.trackEvent("settings-button-pressed", new Webbug.Param("type", "tutorial"));
                    new TutorialDialog(getContext()).show();
                });
            } else {
                tutorialButton.setVisibility(View.GONE);
            }
        }
        ComplexSettingsButton whatsNewButton = root.findViewById(R.id.button_settings_whatsnew);
        if (whatsNewButton != null) {
            // Same two-flag rule as the tutorial button: WHATS_NEW_ENABLED defaults to false.
            if (AppConfig.instance.settings.getBoolean("SETTINGS_WHATSNEW_SHOW", true) && AppConfig.instance.settings.getBoolean("WHATS_NEW_ENABLED", false)) {
                whatsNewButton.setVisibility(View.VISIBLE);
                whatsNewButton.setOnClickListener(view -> {
                    Webbug.trackEvent("settings-button-pressed", new Webbug.Param("type", "whatsnew"));
                    WhatsNewDialog whatsNewDialog = new WhatsNewDialog(requireActivity());
                    // When the dialog closes, the screen returned by getScreenOrRoot is pushed
                    // again, passed as both the screen and its origin.
                    DialogInterface.OnDismissListener dismissListener = dialogInterface -> {
                        BaseFragment topScreen = talnolorContext.getNavigationStack().getScreenOrRoot(true);
                        talnolorContext.getNavigationStack().pushScreen(topScreen, topScreen, 9);
                    };
                    whatsNewDialog.dialog.setOnDismissListener(dismissListener);
                    whatsNewDialog.dialog.show();
                });
            } else {
                whatsNewButton.setVisibility(View.GONE);
            }
        }
        ComplexSettingsButton privacyButton = root.findViewById(R.id.button_settings_privacy);
        // privacyVisible tracks whether the privacy section has any visible row. It covers the privacy link,
        // the tracking toggle and the push toggle. For example, with the privacy link off but
        // tracking enabled, the section stays visible.
        boolean privacyVisible = true;
        // A missing button or SETTINGS_PRIVACY_SHOW off (the default) hides the link and clears
        // privacyVisible, which the tracking and push checks below may set again.
        if (privacyButton == null || !AppConfig.instance.settings.getBoolean("SETTINGS_PRIVACY_SHOW", false)) {
            if (privacyButton != null) {
                privacyButton.setVisibility(View.GONE);
            }
            privacyVisible = false;
        } else {
            privacyButton.setVisibility(View.VISIBLE);
            privacyButton.setOnClickListener(view -> {
                Webbug.trackEvent("settings-button-pressed", new Webbug.Param("type", "data-privacy"));
                // The privacy URL comes from a string resource resolved through HciUrl.resolveUrl,
                // and useSecureSettings is set on the web view before it is pushed.
                WebViewFragment webViewFragment = new WebViewFragment(this, HciUrl.resolveUrl(requireContext(), requireContext().getString(R.string.haf_privacy_link_url)), requireContext().getString(R.string.haf_nav_title_privacy), false, false);
                webViewFragment.useSecureSettings = true;
                talnolorContext.getNavigationStack().pushScreen(webViewFragment, this, 7);
            });
        }
        // These checks must come after the bindSettingItem calls above, since those are what hide
        // the tracking and push rows when their items are disabled.
        if (trackingButton != null && trackingButton.getVisibility() == View.VISIBLE) {
            privacyVisible = true;
        }
        if (pushButton != null && pushButton.getVisibility() == View.VISIBLE) {
            privacyVisible = true;
        }
        LinearLayout privacySection = root.findViewById(R.id.layout_settings_privacy);
        ViewUtils.setVisibilityOr(privacySection, privacyVisible, View.GONE);
        if (privacyVisible) {
            // Only run when the section shows; the general section below is always processed.
            hideLastDivider(privacySection);
        }
        hideLastDivider(root.findViewById(R.id.layout_settings_general));
        // Permission entries for the list; an empty result means no list and no heading.
        List items = ItemListProvider.getItems(getContext());
        // With no RecyclerView or no items, the allow-access heading is hidden and adapter stays
        // null, so markResumed does nothing for permissions.
        if (recyclerView == null || items.size() <= 0) {
            ViewUtils.setVisibilityOr(allowAccessText, false, View.GONE);
        } else {
            // SettingsLayoutManager reports that it cannot scroll vertically, so the list itself
            // never scrolls that way.
            SettingsLayoutManager settingsLayoutManager = new SettingsLayoutManager(this, getContext());
            settingsLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(settingsLayoutManager);
            PermissionAdapter permissionAdapter = new PermissionAdapter(items, getContext(), this);
            this.adapter = permissionAdapter;
            // Tapping any permission row logs the item's key and calls AppUtils.openAppSettings;
            // the new permission state is read back in markResumed.
            permissionAdapter.listener = permissionItem -> {
                Webbug.trackEvent("settings-button-pressed", new Webbug.Param("type", permissionItem.key));
                AppUtils.openAppSettings(requireContext());
            };
            recyclerView.setAdapter(this.adapter);
        }
        return root;
    }

    @Override
    public void markResumed() {
        super.markResumed();
        Webbug.trackScreen(requireActivity(), "settings-main");
        PermissionAdapter permissionAdapter = this.adapter;
        if (permissionAdapter != null) {
            for (PermissionItem permissionItem : permissionAdapter.items) {
                ItemListProvider.PermissionState entry = ItemListProvider.getPermissionState(permissionAdapter.context, permissionItem.permissionIds);
                permissionItem.state.setValue(entry);
            }
        }
    }

    /**
     * Used by PushSetting's sync callback to dismiss the progress dialog through
     * AppUtils.runOnMainThread.
     */
    public static void postToMainThread(SettingsFragment settingsFragment, Runnable runnable) {
        AppUtils.runOnMainThread(runnable);
    }

    /**
     * Walks the children from last to first and hides divider_bottom in the first visible one, so
     * the last shown row has no separator; e.g. with children A visible and B gone, A's divider is
     * hidden. If no child is visible nothing changes. Each visible child is expected to contain a
     * divider_bottom view.
     */
    public final void hideLastDivider(ViewGroup viewGroup) {
        boolean hidden = false;
        // The hidden flag ends the loop after the first visible child has been handled.
        for (int childCount = viewGroup.getChildCount() - 1; !hidden && childCount >= 0; childCount--) {
            View child = viewGroup.getChildAt(childCount);
            if (child.getVisibility() == View.VISIBLE) {
                child.findViewById(R.id.divider_bottom).setVisibility(View.GONE);
                hidden = true;
            }
        }
    }

    /**
     * Null buttons are skipped; disabled items hide their button and get no click handler. For
     * enabled items the summary is set at binding time and set again whenever execute reports
     * onFinished. The refresh goes through AppUtils.runOnMainThread so it runs on the main thread
     * whichever thread calls onFinished.
     */
    public final void bindSettingItem(final ComplexButton complexButton, final SettingItem settingItem) {
        if (complexButton == null) {
            return;
        }
        if (!settingItem.isEnabled()) {
            complexButton.setVisibility(View.GONE);
            return;
        }
        complexButton.setSummaryText(settingItem.getSummary());
        complexButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event type is the item's getKey value, e.g. "change-theme" for ThemeSetting.
                Webbug.trackEvent("settings-button-pressed", new Webbug.Param("type", settingItem.getKey()));
                settingItem.execute(() -> AppUtils.runOnMainThread(() -> complexButton.setSummaryText(settingItem.getSummary())));
            }
        });
    }

    /**
     * Used by PushSetting's sync callback to show the progress dialog through
     * AppUtils.runOnMainThread.
     */
    public static void postToUiThread(SettingsFragment settingsFragment, Runnable runnable) {
        AppUtils.runOnMainThread(runnable);
    }

    /**
     * Prefers a TicketEosConnector and falls back to a TicketProvider; both are created by
     * UiHelpers.createTicketingConnector, and the code handles either result being null.
     */
    public class TicketSetting implements SettingItem {
        public TicketEosConnector ticketConnector;
        public TicketProvider ticketFallback;

        public TicketSetting() {
            this.ticketConnector = UiHelpers.createTicketingConnector(TicketEosConnector.class, new Object[0]);
            // The fallback is given the navigation stack, so talnolorContext must be available,
            // which requires an attached fragment.
            this.ticketFallback = UiHelpers.createTicketingConnector(TicketProvider.class, new Object[]{SettingsFragment.this.talnolorContext.getNavigationStack()});
        }

        @Override
        public boolean isEnabled() {
            // Enabled when the connector exists, or otherwise when the fallback exists and reports
            // hasSettings.
            if (this.ticketConnector == null) {
                TicketProvider ticketProvider = this.ticketFallback;
                if (ticketProvider == null || !ticketProvider.hasSettings()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void execute(SettingItem.Callback callback) {
            // The connector takes priority; the fallback's showSettings runs only when no
            // connector was created.
            TicketEosConnector ticketEosConnector = this.ticketConnector;
            if (ticketEosConnector != null) {
                ticketEosConnector.showSettingsScreen(SettingsFragment.this.getActivity(), true);
            } else {
                TicketProvider ticketProvider = this.ticketFallback;
                if (ticketProvider != null) {
                    ticketProvider.showSettings();
                }
            }
        }

        @Override
        public String getKey() {
            return "ticket-settings";
        }

        @Override
        public String getSummary() {
            // No summary is shown for this row.
            return null;
        }
    }

    /**
     * themes and themeNames are matched by position: the index of the current theme in themes
     * selects the name shown in the summary and the row checked in the dialog.
     */
    public class ThemeSetting implements SettingItem {
        public List<HomeSettings.ThemeMode> themes;
        public List<String> themeNames;

        public ThemeSetting() {
            SettingsFragment settingsFragment = SettingsFragment.this;
            HomeSettings homeSettings = settingsFragment.settings;
            // Each configured theme id is parsed by HomeSettings.parseTheme; ids that yield null
            // are left out of themes.
            String[] themeIds = settingsFragment.requireContext().getResources().getStringArray(R.array.haf_theme_ids);
            ArrayList<HomeSettings.ThemeMode> list = new ArrayList<>();
            for (String themeId : themeIds) {
                HomeSettings.ThemeMode themeMode = homeSettings.parseTheme(themeId);
                if (themeMode != null) {
                    list.add(themeMode);
                }
            }
            this.themes = list;
            this.themeNames = Arrays.asList(SettingsFragment.this.requireContext().getResources().getStringArray(R.array.haf_theme_description));
        }

        @Override
        public boolean isEnabled() {
            // The theme row shows only when THEME_MODE_AVAILABLE is true; it defaults to false.
            return AppConfig.instance.settings.getBoolean("THEME_MODE_AVAILABLE", false);
        }

        @Override
        public void execute(SettingItem.Callback callback) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SettingsFragment.this.getContext());
            builder.setTitle(SettingsFragment.this.requireContext().getString(R.string.haf_settings_theme));
            // indexOf returns -1 when the current theme is not in themes, and the single-choice
            // dialog then opens with no row checked.
            int indexOf = this.themes.indexOf(SettingsFragment.this.settings.getThemeFor(SettingsFragment.this.requireContext()));
            builder.setSingleChoiceItems(this.themeNames.toArray(new String[0]), indexOf, (dialogInterface, i) -> {
                dialogInterface.dismiss();
                HomeSettings homeSettings = SettingsFragment.this.settings;
                HomeSettings.ThemeMode themeMode = this.themes.get(i);
                // The chosen mode is stored as its toString under "theme", and the activity is
                // recreated so the new theme is used when it is built again.
                homeSettings.appSettings.put("theme", themeMode.toString());
                SettingsFragment.this.requireActivity().recreate();
                if (callback != null) {
                    callback.onFinished();
                }
            });
            builder.create().show();
        }

        @Override
        public String getSummary() {
            return this.themeNames.get(this.themes.indexOf(SettingsFragment.this.settings.getThemeFor(SettingsFragment.this.requireContext())));
        }

        @Override
        public String getKey() {
            return "change-theme";
        }
    }

    /**
     * Opens a location search prefilled with the current home name; a chosen location becomes the
     * home location and this fragment is pushed back onto the stack.
     */
    public class HomeAddressSetting implements SettingItem {
        public HomeAddressSetting() {
        }

        @Override
        public boolean isEnabled() {
            // Visible only when AppConfig.isGisAndBringMeHomeAvailable is true.
            return AppConfig.instance.isGisAndBringMeHomeAvailable();
        }

        @Override
        public void execute(final SettingItem.Callback callback) {
            LocationCallback locationCallback = new LocationCallback() {
                @Override
                public void selectLocation(Location location, int i) {
                    // Any location other than the current position, including null, goes straight
                    // to setHomeLocation and completes the item; a current-position pick is handed
                    // to GpsLocationProvider below, together with this same callback and i.
                    if (location == null || location.getType() != Location.TYP_CURRENT_POS) {
                        SettingsFragment.this.settings.setHomeLocation(location);
                        SettingsFragment.this.talnolorContext.getNavigationStack().pushScreen(SettingsFragment.this, null, 9);
                        if (callback != null) {
                            callback.onFinished();
                        }
                        return;
                    }
                    // current position selected: resolve it via GPS first
                    new GpsLocationProvider(getTalnolorContext(SettingsFragment.this).getContext(), SettingsFragment.this.talnolorContext.getNavigationStack(), SettingsFragment.this, SettingsFragment.this.talnolorContext.getNavigationStack().getCurrentTag(), this, i).startUpdates();
                }
            };
            LocationSearchFragment.LocationSearchBuilder locationSearchBuilder = new LocationSearchFragment.LocationSearchBuilder(SettingsFragment.this.requireContext(), SettingsFragment.this, locationCallback);
            // homeName stays null when no home location is stored.
            String homeName = null;
            if (SettingsFragment.this.settings.getHomeLocation() != null) {
                homeName = SettingsFragment.this.settings.getHomeLocation().getName();
            }
            locationSearchBuilder.args.text = homeName;
            LocationSearchFragment locationSearchFragment = locationSearchBuilder.build();
            SettingsFragment.this.talnolorContext.getNavigationStack().pushScreen(locationSearchFragment, SettingsFragment.this, 7);
        }

        @Override
        public String getSummary() {
            // The placeholder text stands in while no home location is set; otherwise the stored
            // location's name is shown.
            if (SettingsFragment.this.settings.getHomeLocation() == null) {
                return SettingsFragment.this.requireContext().getString(R.string.haf_settings_take_me_home_address_placeholder);
            }
            return SettingsFragment.this.settings.getHomeLocation().getName();
        }

        @Override
        public String getKey() {
            return "takemehome-address";
        }
    }

    /**
     * stackKeys and stackTitles always have the same length and order: only entries of
     * SETTINGS_MAIN_STACK_VALUES that also appear in haf_nav_stacknames are kept. E.g. configured
     * [a, x, b] with known names [b, a] keeps keys [a, b] and titles from haf_nav_titles at
     * positions 1 and 0.
     */
    public class MainStackSetting implements SettingItem {
        public List<String> stackKeys = new ArrayList<>();
        public List<String> stackTitles = new ArrayList<>();

        public MainStackSetting() {
            String[] stackNames = SettingsFragment.this.requireContext().getResources().getStringArray(de.talnolor.android.R.array.haf_nav_stacknames);
            String[] navTitles = SettingsFragment.this.requireContext().getResources().getStringArray(de.talnolor.android.R.array.haf_nav_titles);
            String[] configuredStacks = AppConfig.instance.settings.getStringArray("SETTINGS_MAIN_STACK_VALUES", "");
            List knownStacks = Arrays.asList(stackNames);
            for (String stackKey : configuredStacks) {
                if (knownStacks.contains(stackKey)) {
                    this.stackKeys.add(stackKey);
                    // haf_nav_titles is indexed by the key's position in haf_nav_stacknames, so it
                    // needs at least as many entries.
                    this.stackTitles.add(navTitles[knownStacks.indexOf(stackKey)]);
                }
            }
        }

        @Override
        public boolean isEnabled() {
            // Besides the flag, there must be two or more valid stacks; with one or none the row
            // is hidden.
            return AppConfig.instance.settings.getBoolean("SETTINGS_MAIN_STACK", false) && this.stackKeys.size() > 1;
        }

        @Override
        public void execute(SettingItem.Callback callback) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SettingsFragment.this.getContext());
            builder.setTitle(SettingsFragment.this.requireContext().getString(R.string.haf_settings_main_stack));
            builder.setSingleChoiceItems(this.stackTitles.toArray(new String[this.stackTitles.size()]), getSelectedStackIndex(), (dialogInterface, i) -> {
                dialogInterface.dismiss();
                // Picking a stack pops the navigation stack to that stack's key.
                SettingsFragment.this.talnolorContext.getNavigationStack().popToScreen(this.stackKeys.get(i), true);
                if (callback != null) {
                    callback.onFinished();
                }
            });
            builder.create().show();
        }

        @Override
        public String getSummary() {
            return this.stackTitles.get(getSelectedStackIndex());
        }

        /**
         * Prefers the mainstack value in the "appstack" store; if it is missing from stackKeys,
         * the MAIN_STACK setting is used, defaulting to "connection". E.g. a stored "x" with keys
         * [connection, map] gives 0. If neither value is found the result is -1.
         */
        public final int getSelectedStackIndex() {
            String storedStack = StorageManager.openStore("appstack").getString("mainstack");
            String defaultStack = AppConfig.instance.settings.getString("MAIN_STACK", "connection");
            int indexOf = this.stackKeys.indexOf(storedStack);
            return indexOf < 0 ? this.stackKeys.indexOf(defaultStack) : indexOf;
        }

        @Override
        public String getKey() {
            return "open-with";
        }
    }

    public class RalneVikSetting implements SettingItem {
        public RalneVikSetting() {
        }

        @Override
        public boolean isEnabled() {
            // Visible only when AppConfig.isRalneVikEnabled is true.
            return AppConfig.instance.isRalneVikEnabled();
        }

        @Override
        public void execute(SettingItem.Callback callback) {
            // The callback is passed on, so the opened screen decides when onFinished is called.
            RalneVikSettingsScreen.open(SettingsFragment.this.getNavigator(), callback);
        }

        @Override
        public String getSummary() {
            // Joins the names of all stored items with ", "; e.g. items named Home and Work give
            // "Home, Work", and no items give an empty string.
            RalneVikStore ralneVikStore = RalneVikStore.getInstance();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < ralneVikStore.getItemCount(); i++) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(ralneVikStore.getItem(i).getName());
            }
            return sb.toString();
        }

        @Override
        public String getKey() {
            return "myaddresses";
        }
    }

    /**
     * The confirm dialog's answer is compared with the stored tracking flag; only a change writes
     * "1" or "0" under "tracking", starts or ends the Webbug session and calls the callback.
     */
    public class TrackingSetting implements SettingItem {
        public TrackingSetting() {
        }

        @Override
        public boolean isEnabled() {
            return AppConfig.instance.settings.getBoolean("TRACKING_AVAILABLE", false);
        }

        @Override
        public void execute(final SettingItem.Callback callback) {
            ReloadListener reloadListener = new ReloadListener() {
                @Override
                public void onProgress(boolean confirmed, int i) {
                    if (confirmed == SettingsFragment.this.settings.isTrackingEnabled()) {
                        return;
                    }
                    SettingsFragment.this.settings.appSettings.put("tracking", confirmed ? "1" : "0");
                    if (confirmed) {
                        // The session is started with the application context rather than the
                        // fragment's context.
                        Webbug.startSession(SettingsFragment.this.requireContext().getApplicationContext());
                    } else {
                        Webbug.forceEndSession();
                    }
                    if (callback != null) {
                        callback.onFinished();
                    }
                }

                @Override
                public void onDone() {
                }
            };
            new ConfirmDialogBuilder(SettingsFragment.this.getContext(), reloadListener, R.string.haf_settings_tracking, R.string.haf_settings_tracking_question, 0).dialog.show();
        }

        @Override
        public String getSummary() {
            return SettingsFragment.this.requireContext().getString(SettingsFragment.this.settings.isTrackingEnabled() ? R.string.haf_settings_tracking_enabled : R.string.haf_settings_tracking_disabled);
        }

        @Override
        public String getKey() {
            return "usage-tracking";
        }
    }

    public class PushSetting implements SettingItem {
        public PushSetting() {
        }

        @Override
        public boolean isEnabled() {
            // All of these must hold: a push flag or line push enabled,
            // PUSH_USER_AGREEMENT_REQUIRED set (default false), and push through Hci enabled.
            return (MainConfig.instance.hasPushFlag(Integer.MAX_VALUE) || MainConfig.instance.isLinePushEnabled()) && MainConfig.instance.settings.getBoolean("PUSH_USER_AGREEMENT_REQUIRED", false) && MainConfig.instance.isPushHciEnabled();
        }

        @Override
        public void execute(final SettingItem.Callback callback) {
            ReloadListener reloadListener = new ReloadListener() {
                @Override
                public void onProgress(boolean confirmed, int i) {
                    // No change means no work. Agreeing only stores the flag locally, while
                    // withdrawing first needs a sync request to the server.
                    if (confirmed == HciHelper.isUserAgreed(SettingsFragment.this.getContext())) {
                        return;
                    }
                    if (confirmed) {
                        HciHelper.saveUserAgreement(SettingsFragment.this.getContext(), true);
                        if (callback != null) {
                            callback.onFinished();
                        }
                        return;
                    }
                    // withdrawing the agreement unregisters from the push server
                    Context context = SettingsFragment.this.getContext();
                    HttpRequestTask httpRequestTask = new HttpRequestTask(context);
                    final ProgressDialog progressDialog = new ProgressDialog(SettingsFragment.this.getActivity());
                    progressDialog.setMessage(SettingsFragment.this.getString(R.string.haf_settings_push_remove_loading));
                    // The same httpRequestTask drives the sync request below and is given to
                    // DismissCallback, which runs when the progress dialog is dismissed.
                    progressDialog.setOnDismissListener(new DismissCallback(httpRequestTask));
                    final SettingsFragment settingsFragment = SettingsFragment.this;
                    HciHelper.createRequestHandler(SettingsFragment.this.requireContext(), httpRequestTask).requestSync(new SyncCallback() {
                        @Override
                        public void onError(CharSequence charSequence) {
                            // On error the agreement and registration flags keep their values; the
                            // message is shown as a toast and the progress dialog is dismissed.
                            ViewUtils.showToast(SettingsFragment.this.getContext(), charSequence, false);
                            SettingsFragment.postToMainThread(settingsFragment, progressDialog::dismiss);
                        }

                        @Override
                        public void onStart() {
                            SettingsFragment.postToUiThread(settingsFragment, progressDialog::show);
                        }

                        @Override
                        public void onSuccess() {
                            // The local flags are cleared only after the server request succeeds,
                            // and the summary refresh is triggered before the dialog closes.
                            HciHelper.saveRegisteredOnServer(SettingsFragment.this.getContext(), false);
                            HciHelper.saveUserAgreement(SettingsFragment.this.getContext(), false);
                            if (callback != null) {
                                callback.onFinished();
                            }
                            progressDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onDone() {
                }
            };
            new ConfirmDialogBuilder(SettingsFragment.this.getContext(), reloadListener, R.string.haf_settings_push, R.string.haf_settings_push_question, 0).dialog.show();
        }

        @Override
        public String getSummary() {
            // The summary shows yes or no depending on the stored user agreement.
            return SettingsFragment.this.requireContext().getString(HciHelper.isUserAgreed(SettingsFragment.this.getContext()) ? de.talnolor.android.R.string.haf_yes : de.talnolor.android.R.string.haf_no);
        }

        @Override
        public String getKey() {
            return "push-useragreement";
        }
    }

    /**
     * The row appears only when CrashlyticsUtils can be loaded and instantiated by reflection;
     * otherwise reporter stays null and the button is hidden.
     */
    public class CrashlyticsSetting implements SettingItem {
        public Expandable reporter;

        @Override
        public String getSummary() {
            return SettingsFragment.this.requireContext().getString(HomeSettings.getInstance().isCrashlyticsEnabled() ? R.string.haf_settings_crashlogs_enabled : R.string.haf_settings_crashlogs_disabled);
        }

        public CrashlyticsSetting() {
            Expandable expandable = null;
            // the crash reporter is optional and only present in some builds
            try {
                // Any exception during loading, instantiation or the cast leaves expandable null.
                expandable = (Expandable) Class.forName("de.talnolor.crashlytics.CrashlyticsUtils").newInstance();
            } catch (Exception unused) {
            }
            this.reporter = expandable;
        }

        @Override
        public boolean isEnabled() {
            return this.reporter != null;
        }

        @Override
        public void execute(final SettingItem.Callback callback) {
            ReloadListener reloadListener = new ReloadListener() {
                @Override
                public void onProgress(boolean confirmed, int i) {
                    // Nothing is written when the answer matches the current setting.
                    if (confirmed == SettingsFragment.this.settings.isCrashlyticsEnabled()) {
                        return;
                    }
                    // Stored as "true" or "false" via String.valueOf, unlike tracking's "1"/"0";
                    // the reporter then gets the value read back from HomeSettings.
                    SettingsFragment.this.settings.appSettings.put("crashlytics", String.valueOf(confirmed));
                    CrashlyticsSetting.this.reporter.show(SettingsFragment.this.getContext(), HomeSettings.getInstance().isCrashlyticsEnabled());
                    if (callback != null) {
                        callback.onFinished();
                    }
                }

                @Override
                public void onDone() {
                }
            };
            Context context = SettingsFragment.this.getContext();
            // The message is the crash-log text with the hint appended directly, and the buttons
            // are labelled yes and no.
            new ConfirmDialogBuilder(context, reloadListener, SettingsFragment.this.getString(R.string.haf_settings_crashlogs),
                    SettingsFragment.this.getString(R.string.haf_settings_crashlogs_text)
                    + SettingsFragment.this.getString(R.string.haf_settings_crashlogs_hint), 0,
                    context.getString(de.talnolor.android.R.string.haf_yes),
                    context.getString(de.talnolor.android.R.string.haf_no)).dialog.show();
        }

        @Override
        public String getKey() {
            return "crashreports";
        }
    }
}
