/*
 * Reads the app's configuration from the inherited settings store and turns raw string, boolean
 * and integer entries into typed answers for the rest of the app. Each getter reads its key again
 * on every call, so nothing is cached here. String-valued keys are mapped to the nested enums in
 * one of two ways: explicit switches that fall back to a default on unknown text, or Enum.valueOf
 * inside a try/catch. The navigation mode alone throws instead of falling back. Several answers
 * are built from others, notably the search-method family and the push bitmask, and the
 * constructor publishes each new instance through a static field for global access.
 */
package de.talnolor.app;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.pm.ShortcutManagerCompat;

import app.base.BaseConfig;
import app.config.FeatureFlags;
import app.journey.model.KernelCallbacks;
import app.util.AppUtils;

import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.proguard.Keep;
import de.talnolor.proguard.KeepFields;

public abstract class MainConfig extends BaseConfig {
    /**
     * Holds the most recently constructed subclass; every constructor overwrites it, so with
     * several instances the last one wins.
     */
    public static MainConfig instance = null;
    public MainConfig(FeatureFlags featureFlags) {
        super(featureFlags);
        instance = this;
    }
    @NonNull
    public static MainConfig getInstance() {
        return instance;
    }

    public enum NavigationMode {
        OFF, BACKGROUND
    }

    public enum SearchMethod {
        ONLINE,OFFLINE,HYBRID
    }

    public enum DelayedTimeFormat {
        SCHEDULED_DELAY, SCHEDULED_REAL, REAL_ICON
    }

    public enum SearchTrigger {
        MANUAL_ONLY, LOCATION_INPUT, ANY_INPUT
    }

    public enum DropDownPosition {
        UNDER, ABOVE, DISABLE
    }

    public enum PushSubscriptionInfo {
        POSITIVE, NEGATIVE
    }

    public enum PanelMode {
        GONE,
        BAR,
        LIST
    }

    public enum HistoryItemAction {
        SEARCH_KEEP_TIME,
        SEARCH,
        FILL
    }

    public enum JourneyPushFilter {
        NORMAL, ALL
    }

    public enum IconColorMode {
        SINGLECOLOR,
        MULTICOLOR
    }

    public enum RalneVikBarPosition {
        UNDER,
        ABOVE,
        INVISIBLE
    }

    public enum ConnectionGroupMode {
        UNGROUPED,
        EXPANDABLE_GROUPS,
        TABBED_GROUPS
    }

    /**
     * The constants are parsed with valueOf from the stored string, so each name must equal the
     * stored text exactly, case included; renaming a constant makes that setting fall back to its
     * default.
     */
    @KeepFields
    public enum TariffRefreshMode {
        OFF,
        CON_DETAILS,
        TARIFF_SCREEN
    }

    /**
     * Parsed by valueOf like TariffRefreshMode, so constant names must match the stored text
     * exactly.
     */
    @KeepFields
    public enum RequestInitCurrentPosMode {
        OFF, APP_START, ON_DEMAND
    }

    /**
     * Parsed by valueOf in getTariffListMode, so constant names must match the stored text
     * exactly.
     */
    @Keep
    public enum TariffListMode {
        OFF,
        UNGROUPED,
        GROUPED,
        EXPANDABLE,
        AUTO_EXPAND_FIRST
    }

    /**
     * Parsed by valueOf in getTariffLayoutMode, so constant names must match the stored text
     * exactly.
     */
    @Keep
    public enum TariffLayoutMode {
        DEFAULT,
        SIMPLE
    }

    /**
     * Each subclass must supply this; there is no default here.
     */
    @NonNull
    public abstract ConnectionGroupConfigurations getConnectionGroupConfigurations();

    @NonNull
    public NavigationMode getNavigationMode() {
        // When AppUtils.debug is set, navigation is forced off without reading the setting.
        if (AppUtils.debug) {
            return NavigationMode.OFF;
        }
        switch (settings.getString("NAVIGATION_MODE", "OFF")) {
            case "OFF":
                return NavigationMode.OFF;
            case "BACKGROUND":
                return NavigationMode.BACKGROUND;
        }
        // Unlike the other parsers in this class, an unrecognised value is not mapped to a default
        // but aborts with a RuntimeException. Only "OFF", "BACKGROUND" or a missing key, which
        // reads as "OFF", are accepted.
        throw new RuntimeException("Illegal config value for NAVIGATION_ENABLED: " + settings.getString("NAVIGATION_MODE", null));
    }
    /**
     *   Navigation
     */
    public boolean isNavigationInBackground() {
        return getNavigationMode() == NavigationMode.BACKGROUND;
    }

    public boolean isRalneVikEnabled() {
        return settings.getBoolean("RALNEVIK_ENABLED", false);
    }

    public RalneVikBarPosition getRalneVikBarPosition() {
        switch (settings.getString("RALNEVIK_BAR_POSITION", "INVISIBLE")) {
            case "UNDER":
                return RalneVikBarPosition.UNDER;
            case "ABOVE":
                return RalneVikBarPosition.ABOVE;
            case "INVISIBLE":
                return RalneVikBarPosition.INVISIBLE;
        }
        // Unknown text falls back to INVISIBLE, the same as a missing key.
        return RalneVikBarPosition.INVISIBLE;
    }

    public boolean isMultiStationTableEnabled() {
        return settings.getBoolean("MULTI_STATIONTABLE_ENABLED", false);
    }



    /**
     *   Offline Data
     */

    public boolean isOfflineDataUsed() {
        // Offline data counts as used only if the flag is set and the search method is not ONLINE,
        // so with SEARCH_METHOD=ONLINE the flag has no effect.
        return settings.getBoolean("USE_OFFLINE_DATA", false)
                && getSearchMethod() != SearchMethod.ONLINE;
    }

    public boolean isOfflineStationsOnly() {
        return settings.getBoolean("USE_OFFLINE_STATIONS_ONLY", false);
    }

    public boolean isOfflineAllowed() {
        // Also requires KernelCallbacks.enabled. USE_OFFLINE_STATIONS_ONLY alone is enough here
        // even when the search method is ONLINE, unlike isOfflineSearchEnabled.
        return (isOfflineDataUsed() || isOfflineStationsOnly()) && KernelCallbacks.enabled;
    }

    public boolean isOfflineSearchEnabled() {
        return isOfflineDataUsed() && KernelCallbacks.enabled;
    }

    /** Searches go to the server (online or hybrid search). */
    public boolean isOnlineSearchEnabled() {
        return getSearchMethod() != SearchMethod.OFFLINE;
    }

    public boolean hasOnlineSearch() {
        return isOnlineSearchEnabled();
    }

    /** Searches use the offline plan data only. */
    public boolean isOfflineOnly() {
        return getSearchMethod() == SearchMethod.OFFLINE;
    }

    /** A failed online search falls back to the offline plan data (hybrid search). */
    public boolean hasOfflineFallback() {
        // Trace: HYBRID with USE_OFFLINE_DATA true and KernelCallbacks.enabled gives true; HYBRID
        // with either of them false gives false, and ONLINE or OFFLINE always give false.
        return getSearchMethod() == SearchMethod.HYBRID && isOfflineSearchEnabled();
    }

    /** An online search needs a network connection unless it can fall back to offline data. */
    public boolean requiresConnection() {
        // Worked cases: ONLINE gives true, OFFLINE gives false because no server search happens,
        // and HYBRID gives false only when hasOfflineFallback holds.
        return isOnlineSearchEnabled() && !hasOfflineFallback();
    }

    @NonNull
    public SearchMethod getSearchMethod() {
        switch (settings.getString("SEARCH_METHOD", "ONLINE")) {
            case "ONLINE":
                return SearchMethod.ONLINE;
            case "OFFLINE":
                return SearchMethod.OFFLINE;
            case "HYBRID":
                return SearchMethod.HYBRID;
        }
        // Unknown text falls back to ONLINE, the same as a missing key.
        return SearchMethod.ONLINE;
    }

    @NonNull
    public SearchTrigger getSearchTrigger() {
        String trigger = settings.getString("SEARCH_TRIGGER", "MANUAL_ONLY");
        return parseSearchTrigger(trigger);
    }

    @NonNull
    public SearchTrigger parseSearchTrigger(String trigger) {
        switch (trigger) {
            case "LOCATION_INPUT":
                return SearchTrigger.LOCATION_INPUT;
            case "ANY_INPUT":
                return SearchTrigger.ANY_INPUT;
        }
        return SearchTrigger.MANUAL_ONLY;
    }



    /**
     *    Refresh Modes
     */

    public boolean isPullToRefreshAllowed() {
        // Both refresh checks read the same key. PULL_TO_REFRESH_ONLY enables only pull,
        // BUTTON_REFRESH_ONLY only the button, HYBRID_REFRESH both, and a missing or unknown value
        // neither.
        switch (settings.getString("REFRESH_MODE", "")) {
            case "PULL_TO_REFRESH_ONLY":
            case "HYBRID_REFRESH":
                return true;
            default:
                return false;
        }
    }

    public boolean isButtonRefreshAllowed() {
        switch (settings.getString("REFRESH_MODE", "")) {
            case "HYBRID_REFRESH":
            case "BUTTON_REFRESH_ONLY":
                return true;
            default:
                return false;
        }
    }


    /**
     *   RealGraph
     */

    public boolean isRealGraphEnabled() {
        return settings.getBoolean("USE_REALGRAPH", false);
    }


    /**
     *   Verbindungen
     */

    public boolean hasBaseQueryP2w() {
        // True for any non-empty value; the content itself is not checked.
        return !"".equals(settings.getString("BASE_QUERYP2W", ""));
    }

    public boolean isGisAndBringMeHomeAvailable() {
        // All four conditions must hold: RalneVik disabled, a P2w base query or a configured
        // server, and both availability flags, which default to true when absent.
        return !isRalneVikEnabled() && (hasBaseQueryP2w() || isTalnolorServerConfigured()) && settings.getBoolean("GIS_AVAIL", true) &&
                settings.getBoolean("BRING_ME_HOME_AVAIL", true);
    }

    public boolean isTalnolorServerConfigured() {
        // The mere presence of the URL key is enough, whatever its value; an enabled Hci service
        // also counts.
        return settings.hasKey("URL_TALNOLOR_SERVER") || isHciEnabled();
    }

    public boolean isStationTableRequestOptionsPersisted() {
        String value = settings.getString("STATIONTABLE_REQUEST_OPTIONS_PERSIST", "OFF");
        // Both ALL and WITHOUT_DIRECTION count as persisted; the default OFF and any other text do
        // not.
        return value.equals("ALL") || value.equals("WITHOUT_DIRECTION");
    }

    public boolean isStationTableRequestOptionsDisabled() {
        return settings.getBoolean("DISABLE_STATIONTABLE_REQUEST_OPTIONS", false);
    }

    public boolean isConnOptionsProfilesEnabled() {
        return settings.getBoolean("CONN_OPTIONS_PROFILES", false);
    }

    public boolean isRequestOptionsResetEnabled() {
        return settings.getBoolean("ENABLE_REQUEST_OPTIONS_RESET",true);
    }

    public boolean isRequestOptionDescriptionShown() {
        return settings.getBoolean("REQUEST_SHOW_OPTION_DESCRIPTION", false);
    }

    public boolean isRequestOptionButtonAsIcon() {
        return settings.getBoolean("REQUEST_OPTION_BUTTON_AS_ICON", true);
    }

    public boolean isRequestOptionButtonAsToggle() {
        return settings.getBoolean("REQUEST_OPTION_BUTTON_AS_TOGGLE", true);
    }

    public RequestInitCurrentPosMode getRequestInitCurrentPosMode() {
        RequestInitCurrentPosMode mode;
        try {
            // valueOf is case-sensitive and throws IllegalArgumentException for unknown names. The
            // catch turns that into OFF and logs it, so a bad setting never reaches callers as an
            // exception.
            mode = RequestInitCurrentPosMode.valueOf(settings.getString("REQUEST_INIT_CURRENT_POS_AS_START", RequestInitCurrentPosMode.OFF.name()));
        } catch (Exception e) {
            mode = RequestInitCurrentPosMode.OFF;
            Log.e("Config", "Illegal value for REQUEST_INIT_CURRENT_POS_AS_START", e);
        }
        return mode;
    }

    public boolean isConnectionSubscriptionEnabled() {
        return settings.getBoolean("ENABLE_CONSECTION_SUBSCRIPTION", false);
    }

    public boolean isPassengerFeedbackEnabled() {
        return settings.getBoolean("ENABLE_PASSENGER_FEEDBACK", false);
    }


    /**
     *   HciService
     */

    public boolean isHciEnabled() {
        return settings.getBoolean("HCI_ENABLED", false);
    }


    /**
     *   Verbindungsliste
     */

    public boolean isTwentyFourHourTime() {
        // The stored flag is inverted: 24-hour time is the default, and only 12_HOURS_TIME=true
        // switches it off.
        return !settings.getBoolean("12_HOURS_TIME", false);
    }

    public boolean isHideStopsWithNoTimes() {
        return settings.getBoolean("HIDE_STOPS_WITH_NO_TIMES", false);
    }

    public DelayedTimeFormat getDelayedTimeFormat() {
        switch (settings.getString("DELAYED_TIME_FORMAT", "SCHEDULED_DELAY")) {
            case "SCHEDULED_DELAY":
                return DelayedTimeFormat.SCHEDULED_DELAY;
            case "SCHEDULED_REAL":
                return DelayedTimeFormat.SCHEDULED_REAL;
            case "REAL_ICON":
                return DelayedTimeFormat.REAL_ICON;
        }
        return DelayedTimeFormat.SCHEDULED_DELAY;
    }

    @NonNull
    public ConnectionGroupMode getConnectionGroupMode() {
        // Missing or unknown values, and "UNGROUPED" itself, all land in the default branch.
        switch (settings.getString("CONNECTION_GROUP_MODE", "")) {
            case "EXPANDABLE_GROUPS":
                return ConnectionGroupMode.EXPANDABLE_GROUPS;
            case "TABBED_GROUPS":
                return ConnectionGroupMode.TABBED_GROUPS;
            default:
                return ConnectionGroupMode.UNGROUPED;
        }
    }


    /**
     *   Verbindungsdetails
     */

    @NonNull
    public DropDownPosition getConnectionRequestDropDown() {
        switch (settings.getString("CONNECTION_REQUEST_DROP_DOWN", "DISABLE")) {
            case "DISABLE":
                return DropDownPosition.DISABLE;
            case "UNDER":
                return DropDownPosition.UNDER;
            case "ABOVE":
                return DropDownPosition.ABOVE;
        }
        return DropDownPosition.DISABLE;
    }

    public boolean isDetailsRemindersEnabled() {
        return settings.getBoolean("DETAILS_REMINDERS_ENABLED", false);
    }

    public boolean isDetailsSwipeHeader() {
        return settings.getBoolean("DETAILS_SWIPE_HEADER", false);
    }

    public boolean isDetailsSwipeHeaderScroll() {
        return settings.getBoolean("DETAILS_SWIPE_HEADER_SCROLL", false);
    }

    public boolean isDeviationSectionFromAttributes() {
        return settings.getBoolean("DISPLAY_DEVIATION_SECTION_FROM_ATTRIBUTES", false);
    }

    public boolean isJourneyPushAllowed(@NonNull JourneyPushFilter filter) {
        int mode = settings.getInt("JOURNEY_PUSH_MODE", 0);
        // ENABLE_PUSH must carry bit 4, and JOURNEY_PUSH_MODE picks which filter passes: 1 allows
        // only NORMAL, 2 only ALL, anything else neither. Example: ENABLE_PUSH=6 with mode 2
        // allows ALL but refuses NORMAL.
        return hasPushFlag(4) && ((mode == 1 && filter == JourneyPushFilter.NORMAL) || mode == 2 && filter == JourneyPushFilter.ALL);
    }


    /**
     *  Location Information
     */

    public boolean isLocationInfoFeederAndFetcherShown() {
        return settings.getBoolean("LOCATIONINFO_SHOW_FEEDER_AND_FETCHER", false);
    }


    /**
     *  ANAB
     */

    public boolean isAnabDepArrTabsShown() {
        return settings.getBoolean("ANAB_SHOW_DEP_ARR_TABS", true);
    }

    public boolean isAnabOptDirectionOnly() {
        return settings.getBoolean("ANAB_OPT_DIRECTION_ONLY", false);
    }


    /**
     *  Home Screen
     */

    public boolean isHomeScreenShortcutAvailable(Context context) {
        // Both the launcher support reported by ShortcutManagerCompat and the HOMESCREEN_SHORTCUT
        // flag are required.
        return ShortcutManagerCompat.isRequestPinShortcutSupported(context) && settings.getBoolean("HOMESCREEN_SHORTCUT", false);
    }

    public boolean isHomeScreenEditable() {
        return settings.getBoolean("HOME_SCREEN_EDITABLE", true);
    }


    /**
     *   Station Table
     */
    public final boolean hasStationTableTab(@NonNull String tabName) {
        String tabNames = settings.getString("STATION_TABLE_TABS", "");
        // This is a plain substring test on the raw setting, with no splitting into separate
        // names. A name contained in a longer listed name also matches, and an empty tabName
        // always matches.
        return tabNames.contains(tabName);
    }

    public boolean isStationTableCallPrevented() {
        return settings.getBoolean("PREVENT_STATIONTABLE_CALL", false);
    }


    /**
     *   Trip Search
     */

    public boolean isTripSearchCallPrevented() {
        return settings.getBoolean("PREVENT_TRIPSEARCH_CALL", false);
    }


    /**
     *   Push
     */

    public boolean isOverviewShowFirstTrainTimes() {
        return settings.getBoolean("OVERVIEW_SHOW_FIRST_TRAIN_TIMES", false);
    }

    public boolean isLinePushEnabled() {
        return settings.getBoolean("ENABLE_LINE_PUSH", false);
    }

    public boolean isPushEnabled() {
        // Push counts as enabled for any non-zero ENABLE_PUSH bitmask, or when line push is on by
        // itself.
        return settings.getInt("ENABLE_PUSH", 0) != 0
                || isLinePushEnabled();
    }

    public boolean hasPushFlag(int flag) {
        // ENABLE_PUSH is a bitmask, and a flag tests true if any of its bits is set. Example:
        // ENABLE_PUSH=6 passes flags 2 and 4 but not 1; with the key missing every flag fails.
        return (settings.getInt("ENABLE_PUSH", 0) & flag) != 0;
    }

    public PushSubscriptionInfo getPushSubscriptionInfo() {
        // Only POSITIVE is recognised. An explicit NEGATIVE, a missing key and any other text all
        // yield NEGATIVE.
        switch (settings.getString("PUSH_CONSECTION_SUBSCRIPTION_INFO_TEXT", "")) {
            case "POSITIVE":
                return PushSubscriptionInfo.POSITIVE;
            case "NEGATIVE":
            default:
                return PushSubscriptionInfo.NEGATIVE;
        }
    }

    public boolean isPushFlagsDisabled() {
        // Inverted like the channel check below: with PUSH_ACTIVATE_NO_FLAGS absent or true this
        // returns false, and only an explicit false makes it true.
        return !settings.getBoolean("PUSH_ACTIVATE_NO_FLAGS", true);
    }

    public boolean isPushModeTwoEnabled() {
        return hasPushFlag(2);
    }

    public boolean isPushChannelsDisabled() {
        return !settings.getBoolean("PUSH_ACTIVATE_NO_CHANNELS", true);
    }

    public boolean isPushChannelManagementEnabled() {
        return settings.getBoolean("PUSH_ENABLE_CHANNEL_MANAGEMENT", false);
    }

    public boolean isPushShowEmptyGroups() {
        return settings.getBoolean("PUSH_SHOW_EMPTY_GROUPS", true);
    }

    public boolean isPushSinglePushOptionsHidden() {
        return settings.getBoolean("PUSH_HIDE_SINGLE_PUSH_OPTIONS",false);
    }

    public boolean isPushIntervalOverviewButtonsShown() {
        return settings.getBoolean("PUSH_INTERVAL_OVERVIEW_SHOW_BUTTONS",false);
    }

    /**
     * Given in minutes, with 120 when the key is absent; no range check is applied here.
     */
    public int getPushMaxIntervalMinutes() { return settings.getInt("PUSH_MAX_INTERVALL_MINUTES", 120); }

    public boolean isPushAlternativesUseSot() {
        return settings.getBoolean("PUSH_ALTERNATIVES_USE_SOT", false);
    }

    public boolean isConnectionWalkInfosDisabled() {
        return settings.getBoolean("DISABLE_CONNECTION_WALK_INFOS", false);
    }


    /**
     *   Ticketing
     */

    public boolean isCombinedConnDepartureEnabled() {
        return settings.getBoolean("COMBINED_CONN_DEPARTURE_ENABLED", false);
    }

    public boolean isDbMtFeatured() {
        return settings.getBoolean("DB_MT_FEATURED", false);
    }

    @NonNull
    public TariffRefreshMode getTariffRefreshMode() {
        TariffRefreshMode mode;
        try {
            // A missing key passes null to valueOf, which throws. An unset TARIFF_REFRESH_MODE
            // therefore also ends in the catch, giving OFF and an error log entry.
            mode = TariffRefreshMode.valueOf(settings.getString("TARIFF_REFRESH_MODE", null));
        } catch (Exception e) {
            mode = TariffRefreshMode.OFF;
            Log.e("Config", "Illegal value for TARIFF_REFRESH_MODE", e);
        }
        return mode;
    }

    @Nullable
    public final TariffListMode getTariffListMode(String preference, TariffListMode defaultValue) {
        try {
            // Returns defaultValue, which may be null, when the key is absent; the "OFF" fallback
            // in getString is reached only if the key exists. An unknown name throws
            // IllegalArgumentException and also falls back to defaultValue, with a log entry.
            return settings.hasKey(preference) ? TariffListMode.valueOf(settings.getString(preference, "OFF")) : defaultValue;
        } catch (IllegalArgumentException e) {
            Log.e("Config", "Illegal value for " + preference, e);
            return defaultValue;
        }
    }

    @NonNull
    public TariffLayoutMode getTariffLayoutMode() {
        TariffLayoutMode mode;
        try {
            // Unknown names fall back to DEFAULT with a log entry, matching a missing key.
            mode = TariffLayoutMode.valueOf(settings.getString("TARIFF_LAYOUT_MODE", "DEFAULT"));
        } catch (Exception e) {
            mode = TariffLayoutMode.DEFAULT;
            Log.e("Config", "Illegal value for TARIFF_LAYOUT_MODE", e);
        }
        return mode;
    }


    /**
     *   HCI push
     */

    public boolean isPushHciEnabled() {
        return settings.getBoolean("PUSH_ENABLE_HCI", false);
    }

    /**
     *  Push
     */

    public boolean isPushIntervalButtonInOverviewShown() {
        // Requires push bit 2 in ENABLE_PUSH as well as the interval button flag.
        return isPushModeTwoEnabled() && settings.getBoolean("PUSH_SHOW_INTERVAL_BUTTON_IN_OVERVIEW",false);
    }

    /**
     *  Station tables
     */

    @NonNull
    public HistoryItemAction getOnHistoryItemSelected() {
        // Missing or unknown values select SEARCH_KEEP_TIME.
        switch (settings.getString("ON_HISTORY_ITEM_SELECTED", "SEARCH_KEEP_TIME")) {
            case "SEARCH":
                return HistoryItemAction.SEARCH;
            case "FILL":
                return HistoryItemAction.FILL;
            default:
                return HistoryItemAction.SEARCH_KEEP_TIME;
        }
    }

}
