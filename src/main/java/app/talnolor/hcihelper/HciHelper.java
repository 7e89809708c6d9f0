/*
 * Reads the server settings from MainConfig (URL, authentication, extension, checksum mode) and
 * the device's client data, and gives new copies of them to every request builder it creates. The
 * request methods build a request, run it through a new HciClient on the caller's task, and parse
 * the answer with that builder's cache or parser. Methods that take a listener turn a
 * ServerException into onError and return null, false or an empty result; the push methods throw
 * instead. Push state is shared through one preferences file, the push_channel store and the
 * channels table of a single ChannelDatabase. The class also builds station board screens,
 * navigation texts, map bitmaps, home modules and checkout reminder intents, and hands out ids
 * from one counter.
 */
package app.talnolor.hcihelper;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.base.AppConfig;
import app.map.layer.MapProvider;
import app.storage.KeyValueStore;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.pojo.BoundingBox;
import de.talnolor.maps.pojo.HaitiLayer;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.homescreen.HomeScreenModule;
import app.http.CancelClickListener;
import app.http.ConfirmClickListener;
import app.http.SubscriptionDetailsTask;
import app.http.SubscriptionIdsTask;
import app.push.JourneyData;
import app.base.ErrorException;
import app.journey.Subscriber;
import app.push.PushInfo;
import app.push.PushAboImpl;
import app.push.storage.ChannelDatabase;
import app.storage.StorageManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.talnolor.hci.model.HCIServiceResult_SubscrUserDetails;
import de.talnolor.hci.model.HCISubscrChannel;

import app.base.ServerException;
import app.format.UiHelpers;
import app.http.Cancellable;
import app.http.HciUrl;
import app.http.HttpRequestTask;
import app.http.ViewMode;
import app.journey.push.PushRegistrar;
import app.journey.push.PushSyncTask;
import app.journey.push.RssProvider;
import app.location.map.LocationInfoFragment;
import app.location.map.LocationModel;
import app.push.Revitalisation;
import app.request.location.SearchRequest;
import app.search.t2.ResponseListener;
import app.search.t2.ServiceResult;
import app.stationtable.BoardType;
import app.stationtable.StationTableData;
import app.stationtable.StationTableScreen;
import app.stationtable2.StationTableFragment;
import app.stationtable4.StationTableQuery;
import app.talnolor.journey.HciClient;
import app.talnolor.request.GeoPosRequestBuilder;
import app.talnolor.request.GisRouteRequestBuilder;
import app.talnolor.request.JourneyDetailsRequestBuilder;
import app.talnolor.request.LocationRequestBuilder;
import app.talnolor.request.SubscriptionRequests;
import app.talnolor.request.ServerInfoRequest;
import app.filter.FilterSettings;
import app.talnolor.request.TripSearchRequestBuilder;
import app.util.AppUtils;
import app.util.Flags;
import app.util.PlaceInfo;
import app.util.TextInfo;
import app.core.ui.RssTabItem;
import app.ui.BaseFragment;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIRevitalizedLocation;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResult_LocDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Entry point to the server (HCI) requests: reads the server configuration (URL, authentication,
 * client, extension, checksum) and creates the request builders with it.
 */
public final class HciHelper {

    /**
     * One counter serves nextRequestId, newRequestId and newRequestCode, so their ids never repeat
     * within a process. incrementAndGet makes the first id 1001 and keeps ids distinct across
     * threads.
     */
    private static final AtomicInteger requestIds = new AtomicInteger(1000);

    /**
     * Only static members; the private constructor means no instance is ever made.
     */
    private HciHelper() {
    }

    // ---- server configuration

    /** The server's URL, from URL_HCI_SERVER and URL_HCI_DOCUMENT. */
    public static HciUrl createServerConfig() {
        // Both settings are read again on every call and default to null.
        return new HciUrl(MainConfig.instance.settings.getString("URL_HCI_SERVER", null),
                MainConfig.instance.settings.getString("URL_HCI_DOCUMENT", null));
    }

    /**
     * The authentication: name is the HCIAuthType value, code the aid, short and long label the
     * user and the password.
     */
    public static TextInfo createAuthConfig() {
        // Each call returns a new TextInfo, so no two builders share one auth object. The type
        // defaults to "AID"; the other fields default to null.
        TextInfo auth = new TextInfo();
        auth.name = MainConfig.instance.settings.getString("HCI_AUTH_TYPE", "AID");
        auth.code = MainConfig.instance.settings.getString("HCI_AUTH_AID", null);
        auth.shortLabel = MainConfig.instance.settings.getString("HCI_AUTH_USER", null);
        auth.longLabel = MainConfig.instance.settings.getString("HCI_AUTH_PASSWORD", null);
        return auth;
    }

    /** The request options; the title carries the HCI extension (null when none is used). */
    public static Flags createConfigOptions() {
        Flags flags = new Flags();
        // An extension that is absent or empty counts as disabled, so title becomes null rather
        // than "".
        flags.title = isHciExtEnabled() ? getHciExtension() : null;
        return flags;
    }

    /**
     * The client: name is the HCIClientId value, code the client name, label the user agent,
     * location the screen size, description the language and count the version code.
     */
    public static PlaceInfo createClientConfig(Context context) {
        // The settings give the id and name. The rest comes from the running device: the display's
        // pixel size (for example 1080 by 2340 becomes Point(1080, 2340)), the same language
        // resource as language(), and the app's version code.
        PlaceInfo client = new PlaceInfo();
        client.name = MainConfig.instance.settings.getString("HCI_CLIENT_ID", null);
        client.code = MainConfig.instance.settings.getString("HCI_CLIENT_NAME", null);
        client.label = AppUtils.buildUserAgent(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        client.location = new Point(metrics.widthPixels, metrics.heightPixels);
        client.description = context.getResources().getString(R.string.haf_config_language_key3);
        client.count = AppUtils.getVersionCode();
        return client;
    }

    public static boolean isHciExtEnabled() {
        String extension = getHciExtension();
        // No trimming is done: null and "" give false, but a value of a single space gives true.
        return extension != null && extension.length() > 0;
    }

    /** The HCI extension (e.g. "DB.R19.12.a"), from HCI_EXTENSION. */
    public static String getHciExtension() {
        return MainConfig.instance.settings.getString("HCI_EXTENSION", null);
    }

    /** How requests are signed (HCI_CHECKSUM_MODE: "", CHECKSUM or MICMAC). */
    public static HciClient.ChecksumMode getValidationMode() {
        // The setting's text is looked up in BY_NAME. A name missing from that map, such as a
        // misspelt mode, yields null there and ends as NONE.
        HciClient.ChecksumMode mode = HciClient.ChecksumMode.BY_NAME.get(
                MainConfig.instance.settings.getString("HCI_CHECKSUM_MODE", ""));
        return mode != null ? mode : HciClient.ChecksumMode.NONE;
    }

    /** The (encoded) salt of the request checksum, from HCI_CHECKSUM. */
    public static String getHciChecksum() {
        return MainConfig.instance.settings.getString("HCI_CHECKSUM", null);
    }

    // ---- request builders

    private static String language(Context context) {
        // The same resource fills the client's description in createClientConfig, so the request
        // language and the client language always agree.
        return context.getResources().getString(R.string.haf_config_language_key3);
    }

    /**
     * Of the builders made here, only LocationRequestBuilder also gets the context and the package
     * name. createRequestBuilder simply returns this one.
     */
    public static LocationRequestBuilder createHciConfig(Context context) {
        return new LocationRequestBuilder(AppUtils.getHciVersion(), language(context), createAuthConfig(),
                createConfigOptions(), createClientConfig(context), context, context.getPackageName());
    }

    public static LocationRequestBuilder createRequestBuilder(Context context) {
        return createHciConfig(context);
    }

    /**
     * Like the other factories below, this one calls the four config readers again, so each
     * builder gets its own objects.
     */
    public static GisRouteRequestBuilder createPlainConfig(Context context) {
        return new GisRouteRequestBuilder(AppUtils.getHciVersion(), language(context), createAuthConfig(),
                createConfigOptions(), createClientConfig(context));
    }

    public static JourneyDetailsRequestBuilder createDefaultConfig(Context context) {
        return new JourneyDetailsRequestBuilder(AppUtils.getHciVersion(), language(context), createAuthConfig(),
                createConfigOptions(), createClientConfig(context));
    }

    public static TripSearchRequestBuilder createChannelConfig(Context context) {
        // This builder gets a new empty HashMap and null as its extra arguments.
        return new TripSearchRequestBuilder(AppUtils.getHciVersion(), language(context), createAuthConfig(),
                createConfigOptions(), createClientConfig(context), new HashMap<>(), null);
    }

    public static GeoPosRequestBuilder createStationConfig(Context context) {
        return new GeoPosRequestBuilder(AppUtils.getHciVersion(), language(context), createAuthConfig(),
                createConfigOptions(), createClientConfig(context), null);
    }

    public static SubscriptionRequests createPushConfig(Context context) {
        // It gets a new empty HashMap, so no two SubscriptionRequests share one.
        return new SubscriptionRequests(AppUtils.getHciVersion(), language(context), createAuthConfig(),
                createConfigOptions(), createClientConfig(context), new HashMap<>());
    }

    // ---- location requests

    /**
     * Searches the locations around the request's centre (a ring, or a rectangle when refining)
     * and waits for the answer. Null when the request failed; the failure goes to the listener.
     */
    public static List<Location> fetchLocationsFor(Context context, HttpRequestTask task, ResponseListener listener,
                                                   SearchRequest request) {
        // Any exception, from building, sending or parsing, is turned into an error result
        // carrying its message. The listener gets that result and the caller gets null.
        try {
            LocationRequestBuilder builder = createHciConfig(context);
            // useRefine chooses the rectangle request; otherwise the ring around the centre is
            // used.
            HCIRequest hciRequest = request.useRefine ? builder.geoRectRequest(request) : builder.geoRingRequest(request);
            HCIResult result = new HciClient(context).execute(task, hciRequest, listener);
            // The answer is parsed by the cache of the same builder that made the request;
            // useStation is passed on to the parser.
            return builder.cache.parseLocations(result, request.useStation);
        } catch (Exception e) {
            notifyListener(listener, UiHelpers.buildErrorResult(e, e.getMessage()));
            return null;
        }
    }

    /**
     * Matches the given locations (keyed as in the history) again against the server's data and
     * waits for the answer; empty when the request failed, the failure going to the listener.
     */
    public static Vector<Revitalisation> loadLocations(Context context, Map<String, Location> locations,
                                                       Cancellable task, ResponseListener listener) {
        // Made outside the try, so failures while building the config reach the caller. Inside the
        // try, only ServerException is caught.
        LocationRequestBuilder builder = createHciConfig(context);
        try {
            HCIResult result = new HciClient(context).execute(task, builder.locDetailsRequest(locations), listener);
            return builder.cache.parseRevitalizedLocations(result);
        } catch (ServerException e) {
            notifyListener(listener, UiHelpers.toServiceResult(e));
            // An empty Vector rather than null, so callers can loop over the result without a
            // check.
            return new Vector<>();
        }
    }

    /**
     * Loads the details of the location (products, tariff, messages...) into it and waits for
     * the answer; false when the request failed or the server no longer knows the location.
     */
    public static boolean loadLocationDetails(Context context, Location location, ViewMode viewMode,
                                              HttpRequestTask task, ResponseListener listener) {
        LocationRequestBuilder builder = createHciConfig(context);
        Map<String, Location> locations = new HashMap<>();
        // A one-entry map keyed by createKey, the same key form that loadLocations expects.
        locations.put(location.createKey(), location);
        try {
            HCIResult result = new HciClient(context).execute(task, builder.locDetailsRequest(locations), listener);
            // Each check that fails returns false without telling the listener; only a
            // ServerException reaches onError. Only the first service result and its first
            // revitalized location are used.
            if (result == null || result.getSvcResL().isEmpty()) {
                return false;
            }
            HCIServiceResult res = result.getSvcResL().get(0).getRes();
            if (!(res instanceof HCIServiceResult_LocDetails)) {
                return false;
            }
            HCICommon common = ((HCIServiceResult_LocDetails) res).getCommon();
            if (common == null || common.getRevLocL().isEmpty()) {
                return false;
            }
            HCIRevitalizedLocation revitalized = common.getRevLocL().get(0);
            if (revitalized.getLoc() == null) {
                return false;
            }
            // fillLocation writes into the caller's Location object, so the details show up
            // through the object the caller already holds.
            builder.cache.fillLocation(revitalized.getLoc(), common, location);
            return true;
        } catch (ServerException e) {
            notifyListener(listener, UiHelpers.toServiceResult(e));
            return false;
        }
    }

    /**
     * Loads the server info that the filter asks for (properties, regions, connection and event
     * groups) and keeps it; the listener (if any) hears of the failure or, after that, the finish.
     */
    public static void loadServerInfo(Context context, FilterSettings filter, HttpRequestTask task,
                                      ResponseListener listener) {
        // Built here directly, with the same version, language and four configs that the factories
        // pass.
        ServerInfoRequest builder = new ServerInfoRequest(AppUtils.getHciVersion(), language(context),
                createAuthConfig(), createConfigOptions(), createClientConfig(context));
        try {
            HCIResult result = new HciClient(context).execute(task, builder.serverInfoRequest(filter), listener);
            builder.cache.applyServerInfo(result, context);
        } catch (ServerException e) {
            notifyListener(listener, UiHelpers.toServiceResult(e));
            // The early return means a failed request gives only onError and never onFinish.
            return;
        }
        // Reached only after applyServerInfo has kept the answer, so onFinish means the server
        // info is in place.
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * Asks the server for the connection again by its reconstruction key (on the given date when
     * there is one, and in the given route of a graph search) and waits for the answer; null when
     * the request failed, the failure going to the listener.
     */
    public static app.push.Connection reconstructFromConnection(Context context, app.push.Connection connection,
                                                                app.push.DateTime date, app.push.RouteKey route,
                                                                Cancellable task, ResponseListener listener) {
        // The request is rebuilt entirely from the connection's reconstruction key.
        app.connection.request.JourneyRequest request =
                app.connection.request.JourneyRequest.fromReconstructionString(connection.getReconstructionKey());
        // With a date, it replaces the key's request time and completeTrip is true. Without one,
        // the key's own time is kept and completeTrip is false. For example, a null date sends the
        // key's time with completeTrip false.
        if (date != null) {
            request.requestTime = date;
        }
        return reconstruct(context, request, date != null, route, task, listener);
    }

    /**
     * Loads the connection of the request (its reconstruction context, or its stored id as label)
     * from the server and waits for the answer; null when the request failed, the failure going
     * to the listener.
     */
    public static app.push.Connection loadConnection(Context context, app.connection.request.JourneyRequest request,
                                                     Cancellable task, ResponseListener listener) {
        // Always sends completeTrip false and no route.
        return reconstruct(context, request, false, null, task, listener);
    }

    private static app.push.Connection reconstruct(Context context, app.connection.request.JourneyRequest request,
                                                   boolean completeTrip, app.push.RouteKey route,
                                                   Cancellable task, ResponseListener listener) {
        // A new builder for each call; its parser reads the answer of the request it built.
        app.talnolor.request.ReconstructionRequest builder = new app.talnolor.request.ReconstructionRequest(
                AppUtils.getHciVersion(), language(context), createAuthConfig(), createConfigOptions(),
                createClientConfig(context), null);
        try {
            HCIResult result = new HciClient(context).execute(task, builder.reconstructionRequest(request, completeTrip, route), listener);
            return builder.cache.parseReconstruction(result);
        } catch (ServerException e) {
            notifyListener(listener, UiHelpers.toServiceResult(e));
            return null;
        }
    }

    /** Reports the failure of a request to its listener (if any). */
    public static void notifyListener(ResponseListener listener, ServiceResult result) {
        // With a null listener, the failure is dropped and the caller sees only the return value.
        if (listener != null) {
            listener.onError(result);
        }
    }

    /**
     * Same as notifyListener.
     */
    public static void notifyError(ResponseListener listener, ServiceResult result) {
        notifyListener(listener, result);
    }

    // ---- push registration

    /** Keeps whether the push registration reached the server (read by isRegisteredOnServer). */
    public static void saveRegisteredOnServer(Context context, boolean registered) {
        // apply() updates the in-memory preferences at once and writes to disk later, so a read
        // right after this call sees the new value.
        context.getSharedPreferences("com.google.android.c2dm", 0).edit()
                .putBoolean("registered_on_server", registered).apply();
    }

    /**
     * The synchronisation of the push subscriptions with the server: by the HCI subscriptions
     * when HCI push is enabled (PUSH_ENABLE_HCI), else by the RSS channels and line feeds.
     */
    public static PushRegistrar createRequestHandler(Context context, Cancellable task) {
        // The setting is read on each call, so a changed configuration takes effect with the next
        // handler.
        return MainConfig.instance.isPushHciEnabled() ? new PushSyncTask(context, task) : new RssProvider(context, task);
    }

    public static PushRegistrar getRequestHandler(Context context, Cancellable task) {
        return createRequestHandler(context, task);
    }

    // ---- station board

    /**
     * The station board of the query above the given screen: one tab per allowed board type of
     * the selection (without one, the configured tabs with the query's direction selected), the
     * departures and arrivals as result pages and INFO as the location's info page.
     */
    public static StationTableScreen createConnectionScreen(Context context, BaseFragment parent,
                                                            StationTableScreen.TabSelection selection, StationTableQuery query) {
        // Without a selection, the query's departureFlag decides whether DEPARTURE or ARRIVAL is
        // selected.
        if (selection == null) {
            selection = new StationTableScreen.TabSelection(null, query.departureFlag ? BoardType.DEPARTURE : BoardType.ARRIVAL);
        }
        StationTableScreen screen = new StationTableScreen();
        // One StationTableData is shared by every page, so the info page and both boards read the
        // same query and location model.
        StationTableData data = new StationTableData(context, null, query, new LocationModel(context, query.startLocation));
        screen.viewModel = data;
        screen.optionsTarget = parent;
        // Set only when INFO is the selected tab.
        screen.locationDetails = selection.selectedTab == BoardType.INFO;
        screen.tabDefinitions = new ArrayList<>();
        // Tabs follow the order of allowedTabs. Each tab's index is the list size before it is
        // added, so tabIndexMap and tabDefinitions stay aligned. For example, [DEPARTURE, ARRIVAL,
        // INFO] with ARRIVAL selected maps DEPARTURE to 0, ARRIVAL to 1 and INFO to 2, and sets
        // selectedTabIndex to 1.
        for (BoardType type : selection.allowedTabs) {
            BaseFragment page;
            int title;
            if (type == BoardType.INFO) {
                LocationInfoFragment info = new LocationInfoFragment();
                info.viewModel = data;
                // The screen is both the page's navigation and its pending navigation target.
                info.navigation = screen;
                info.pendingNavigation = screen;
                page = info;
                title = R.string.haf_title_stationtable_result;
            } else {
                boolean departure = type == BoardType.DEPARTURE;
                StationTableFragment board = new StationTableFragment();
                // Each board gets the controller that filterFor gives for its direction, so the
                // departure and arrival boards can filter apart.
                board.controller = data.filterFor(departure);
                board.setHosts(screen, screen);
                page = board;
                title = departure ? R.string.haf_title_stationtable_dep : R.string.haf_title_stationtable_arr;
            }
            // A selected tab that is not among the allowed ones never matches, so selectedTabIndex
            // is not set here.
            if (type == selection.selectedTab) {
                screen.selectedTabIndex = screen.tabDefinitions.size();
            }
            screen.tabIndexMap.put(type, screen.tabDefinitions.size());
            screen.tabDefinitions.add(new RssTabItem(type.label, title, 0, page));
        }
        return screen;
    }

    /**
     * The station board of the location at the time (now when none) above the given screen, as
     * createConnectionScreen builds it (arrivals when the selection asks for them); null without
     * a location.
     */
    public static StationTableScreen createScreenForLocation(Context context, BaseFragment parent,
                                                             StationTableScreen.TabSelection selection, Location location,
                                                             app.push.DateTime time) {
        if (location == null) {
            return null;
        }
        // Only a selection that picks ARRIVAL gives an arrival query. No selection, DEPARTURE or
        // INFO all give departures.
        boolean departure = selection == null || selection.selectedTab != BoardType.ARRIVAL;
        return createConnectionScreen(context, parent, selection, new StationTableQuery(location, time, departure));
    }

    /**
     * Opens the departure request screen with the query filled in as the first screen of the
     * "departure" stack, as its menu entry shows it; with startSearch the station board search
     * starts at once (its result screen follows).
     */
    public static void openStationTable(android.app.Activity activity, app.base.NavigationStack navigation,
                                        app.permission.PermissionCheckable settings, StationTableQuery query, boolean startSearch) {
        // on the main thread: the one-field search's result comes on its search thread
        AppUtils.runOnMainThread(() -> {
            // The request model is filled before the push, so the screen shows the query from its
            // first view.
            app.wellalin.options.StationTableRequestFragment fragment = new app.wellalin.options.StationTableRequestFragment();
            fragment.requestModel.applyResult(query);
            // Pushed before startRequest, so the result screen that the search opens comes above
            // it on the stack.
            navigation.pushScreenWithTag(fragment, null, "departure", 12);
            if (startSearch) {
                fragment.startRequest(activity, navigation, settings, false, "departure");
            }
        });
    }

    // ---- navigation

    /**
     * Asks whether to stop the running navigation (with replace: to stop it for a new one); yes
     * goes to the callback's onCancel (the navigation is cancelled), no to its onConfirm.
     */
    public static void showStopNavigationDialog(Context context, boolean replace, c.a.navigation.DialogCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle(replace ? R.string.haf_details_navigate : R.string.haf_navigate_stop)
                .setMessage(R.string.haf_navigate_stop)
                .setPositiveButton(R.string.haf_yes, (dialog, which) -> callback.onCancel())
                .setNegativeButton(R.string.haf_no, (dialog, which) -> callback.onConfirm())
                .show();
    }

    /**
     * Whether the connection is over: its arrival at the end (real time where known) lies in
     * the past. Such a connection can't be navigated any more.
     */
    public static boolean isConnectionOver(app.push.Connection connection) {
        // With no sections or no date, the arrival time can't be worked out, so the connection
        // counts as not over and stays navigable.
        if (connection.getTrainCount() == 0 || connection.getDate() == null) {
            return false;
        }
        // The arrival stop of the last section is the end of the whole connection.
        app.push.StopInfo arrival = connection.getSection(connection.getTrainCount() - 1).getArrivalStop();
        // A negative real-time value counts as unknown. For example, real time -1 with planned
        // time 600 uses 600.
        int time = arrival.getRealtimeArrivalTime() >= 0 ? arrival.getRealtimeArrivalTime() : arrival.getPlannedArrivalTime();
        // The time is combined with the connection's day count into a full DateTime. The
        // comparison is strict, so an arrival at exactly this millisecond is not over yet.
        return app.push.DateTime.fromTalnolorTime(connection.getDate().getDayCount(), time).getMillis()
                < new app.push.DateTime().getMillis();
    }

    /**
     * Binds the navigation service while the screen is started; the listener gets the service's
     * navigation manager once it is bound.
     */
    public static void bindNavigationService(androidx.fragment.app.Fragment screen, c.a.navigation.TripStateListener listener) {
        // requireContext throws when the fragment is not attached, so this must be called on an
        // attached fragment. From then on, the observer binds and unbinds along the fragment's
        // lifecycle.
        screen.getLifecycle().addObserver(new de.talnolor.navigation.NavigationManagerProvider$ServiceBindingLifecycleObserver(
                screen.requireContext(), listener, null));
    }

    /**
     * The instruction of the navigation banner and notification: the line (or walk) of the
     * current section and the stop it heads for, the next stop of a ride where it is known,
     * else the section's end; "" without such a section.
     */
    public static String buildBannerText(Context context, app.push.Connection connection, int section, int nextStop) {
        // An out-of-range section gives "". For example, with 3 sections, indexes 0 to 2 pass and
        // 3 returns "".
        if (connection == null || section < 0 || section >= connection.getTrainCount()) {
            return "";
        }
        app.push.ConnectionSection leg = connection.getSection(section);
        // The target defaults to the leg's arrival. Only a Trip with nextStop in range and not
        // null switches to that stop, so walks always name their end.
        app.push.StopInfo target = leg.getArrivalStop();
        if (leg instanceof app.push.Trip) {
            app.push.Trip trip = (app.push.Trip) leg;
            if (nextStop >= 0 && nextStop < trip.getStopCount() && trip.getStop(nextStop) != null) {
                target = trip.getStop(nextStop);
            }
        }
        // The line is the leg's description, a right arrow, and the target's location name.
        return UiHelpers.describeLeg(context, leg) + " \u2192 " + target.getLocation().getName();
    }

    /** The map data of a walk or other transfer: markers at its start and end, for zooming to it. */
    public static app.map.layer.MapOverlay createMapController(Context context, app.push.Transfer transfer,
                                                               app.map.MapOverlayListener listener) {
        java.util.Vector<app.map.MapMarker> markers = new java.util.Vector<>();
        // Stops or locations that are null are skipped, so the overlay gets zero, one or two
        // markers.
        for (app.push.StopInfo stop : new app.push.StopInfo[]{transfer.getDepartureStop(), transfer.getArrivalStop()}) {
            if (stop != null && stop.getLocation() != null) {
                markers.add(new app.map.MapMarker(stop.getLocation(),
                        new app.util.LocationIcon(context, stop.getLocation()).getMapBitmap(), app.map.MarkerAnchor.NORMAL));
            }
        }
        return new app.map.layer.StaticMapOverlay(context, markers, listener).setup();
    }

    /** Changes the width of the overlay's route lines from one value to the other over the duration (ms). */
    public static void animateMarker(final app.map.layer.MapOverlay overlay, float from, float to, long duration) {
        // ValueAnimator needs a Looper on the calling thread, so this is called from the main
        // thread.
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            // Each frame writes the animated value into scale and redraws the overlay.
            overlay.scale = (Float) animation.getAnimatedValue();
            overlay.refresh();
        });
        animator.start();
    }

    // ---- push user, agreement and channels

    /** The push user id that the server gave (or that was made for this device); "" for none. */
    public static String getPushUserId(Context context) {
        // With no stored id, "" is returned, never null.
        return context.getSharedPreferences("com.google.android.c2dm", 0).getString("push_user_id", "");
    }

    public static void saveUserId(Context context, String userId) {
        // Written with apply(), so getPushUserId in the same process sees it at once.
        context.getSharedPreferences("com.google.android.c2dm", 0).edit().putString("push_user_id", userId).apply();
    }

    /** Whether the user agreed to push notifications (settings, or the dialog of confirmUserAgreement). */
    public static boolean isUserAgreed(Context context) {
        // False until saveUserAgreement stores true, so a fresh install always needs the dialog.
        return context.getSharedPreferences("com.google.android.c2dm", 0).getBoolean("push_user_agreement", false);
    }

    public static void saveUserAgreement(Context context, boolean agreed) {
        context.getSharedPreferences("com.google.android.c2dm", 0).edit().putBoolean("push_user_agreement", agreed).apply();
    }

    /** The server's push user and channels need the user's agreement first. */
    public static boolean isUserAgreementRequired(Context context) {
        return !isUserAgreed(context);
    }

    /**
     * Runs the action at once when the user has agreed to push notifications; else asks first and
     * runs it once the user agrees (a refusal is kept and runs nothing).
     */
    public static void confirmUserAgreement(Context context, Runnable onConfirm) {
        // Already agreed: the action runs at once, on the caller's thread, with no dialog.
        if (!isUserAgreementRequired(context)) {
            onConfirm.run();
            return;
        }
        // once agreed, the push user is registered with the server (the action's subscriptions are
        // the user's) before the action runs
        new AlertDialog.Builder(context)
                .setTitle(R.string.haf_settings_push)
                .setMessage(R.string.haf_settings_push_question)
                .setPositiveButton(R.string.haf_yes, new ConfirmClickListener(context, () -> new Thread(() -> {
                    de.talnolor.notification.registration.PushRegistrationHandler.getInstance().register(context, false);
                    AppUtils.runOnMainThread(onConfirm);
                }).start()))
                .setNegativeButton(R.string.haf_no, new CancelClickListener(context))
                .show();
    }

    /**
     * The push user and its channel are registered with the server only once the device has its
     * push token; until then the registration is postponed.
     */
    public static boolean isRegistrationAllowed(Context context) {
        // isEmpty is true for both null and "", so no stored token means no registration.
        return !TextUtils.isEmpty(context.getSharedPreferences("com.google.android.c2dm", 0).getString("dm_registration", ""));
    }

    /**
     * Runs the action once the device has its push user id: after the user's agreement, the push
     * registration is sent (in the background) and the action then runs on the main thread.
     */
    public static void requestId(final Context context, final Runnable onId) {
        // On either path, register runs on a background thread and onId then runs on the main
        // thread.
        confirmUserAgreement(context, () -> new Thread(() -> {
            de.talnolor.notification.registration.PushRegistrationHandler.getInstance().register(context, false);
            AppUtils.runOnMainThread(onId);
        }).start());
    }

    /** The push channel kept under the key (the push user id); null when none is kept. */
    public static PushInfo loadChannel(String key) {
        // The channel is kept as JSON text under the key; without text, null is returned. Text
        // that is not a JSON object makes the parse throw.
        String json = StorageManager.openStore("push_channel").getString(key);
        return json == null ? null : new Subscriber(JsonParser.parseString(json).getAsJsonObject());
    }

    public static void storeChannel(String key, PushInfo channel) {
        // Written as the Subscriber bundle's JSON text, the same form that loadChannel parses
        // back.
        StorageManager.openStore("push_channel").put(key, new Subscriber(channel).bundle.toString());
    }

    /** The user's channels on the server, as last listed (push.db), in the server's order. */
    public static List<PushInfo> getPushChannels(Context context) {
        List<PushInfo> channels = new ArrayList<>();
        // Sorted by rowid, which is insertion order; replaceChannels inserts in the server's
        // order.
        Cursor cursor = channelDatabase(context).getReadableDatabase().query("channels",
                new String[]{"id", "name", "address", "active", "type", "subscription_types", "language", "options"},
                null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                JsonObject bundle = new JsonObject();
                bundle.addProperty("id", cursor.getString(0));
                bundle.addProperty("name", cursor.getString(1));
                bundle.addProperty("address", cursor.getString(2));
                // active is stored as 0 or 1 and becomes the string "true" or "false" in the
                // bundle.
                bundle.addProperty("active", "" + (cursor.getInt(3) != 0));
                bundle.addProperty("type", cursor.getString(4));
                // Both JSON columns hold JSON text written by saveChannel. A NULL options column
                // becomes an empty array.
                bundle.add("subscription_types", JsonParser.parseString(cursor.getString(5)));
                bundle.addProperty("language", cursor.getString(6));
                bundle.add("options", cursor.isNull(7) ? new JsonArray() : JsonParser.parseString(cursor.getString(7)));
                channels.add(new Subscriber(bundle));
            }
        } finally {
            // In finally, so the cursor is closed even when a JSON column fails to parse.
            cursor.close();
        }
        return channels;
    }

    public static List<String> getPushChannelIds(Context context) {
        List<String> ids = new ArrayList<>();
        // Runs the full database query each time it is called.
        for (PushInfo channel : getPushChannels(context)) {
            ids.add(channel.getId());
        }
        return ids;
    }

    /** The kept channels whose ids are listed, in the kept order. */
    public static List<PushInfo> queryChannelsByIds(Context context, List<String> ids) {
        List<PushInfo> channels = new ArrayList<>();
        for (PushInfo channel : getPushChannels(context)) {
            // A null id list gives an empty result. Order follows the database, not the ids, and a
            // repeated id adds a channel only once.
            if (ids != null && ids.contains(channel.getId())) {
                channels.add(channel);
            }
        }
        return channels;
    }

    /** Keeps the channel in push.db, replacing the one of the same id. */
    public static void saveChannel(Context context, PushInfo channel) {
        // The Subscriber bundle supplies the JSON of subscription_types and options. Address and
        // language come from getDescription and getToken, the fields that getPushChannels maps
        // back.
        Subscriber subscriber = new Subscriber(channel);
        ContentValues values = new ContentValues();
        values.put("id", channel.getId());
        values.put("name", channel.getName());
        values.put("address", channel.getDescription());
        values.put("active", channel.isActive() ? 1 : 0);
        // Stored by enum name.
        values.put("type", channel.getType().name());
        values.put("subscription_types", subscriber.bundle.get("subscription_types").toString());
        values.put("language", channel.getToken());
        values.put("options", subscriber.bundle.get("options").toString());
        channelDatabase(context).getWritableDatabase().insertWithOnConflict("channels", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Keeps exactly these channels in push.db. */
    public static void replaceChannels(Context context, List<PushInfo> channels) {
        SQLiteDatabase db = channelDatabase(context).getWritableDatabase();
        // Delete and inserts share one transaction. saveChannel gets the same open database from
        // the shared helper, so its inserts belong to it. If any save throws, success is never
        // marked and endTransaction rolls back, so the old rows stay.
        db.beginTransaction();
        try {
            db.delete("channels", null, null);
            for (PushInfo channel : channels) {
                saveChannel(context, channel);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Deletes the user's channel on the server; whether the server deleted it. */
    public static boolean unsubscribeChannel(Context context, String userId, String channelId) throws ErrorException, ServerException {
        SubscriptionRequests requests = createPushConfig(context);
        // A new HttpRequestTask and no listener, so failures reach the caller only as exceptions.
        return requests.parser.parseChannelDeleteResult(new HciClient(context).execute(new HttpRequestTask(context),
                requests.buildDeleteChannelRequest(userId, channelId), null));
    }

    /** Removes the channel from push.db. */
    public static void removeChannel(Context context, PushInfo channel) {
        // Local only; the server's copy is not touched.
        channelDatabase(context).getWritableDatabase().delete("channels", "id = ?", new String[]{channel.getId()});
    }

    public static ChannelDatabase channelDatabase(Context context) {
        // Created once, from the application context, so the instance does not hold the Activity
        // it was first asked from.
        if (ChannelDatabase.instance == null) {
            ChannelDatabase.instance = new ChannelDatabase(context.getApplicationContext());
        }
        return ChannelDatabase.instance;
    }

    /** The user's channels as the server lists them. */
    public static List<PushInfo> listChannels(Context context, String userId) throws ErrorException, ServerException {
        SubscriptionRequests requests = createPushConfig(context);
        // No listener is given, so failures come as exceptions.
        HCIResult result = new HciClient(context).execute(new HttpRequestTask(context), requests.buildUserDetailsRequest(userId), null);
        // Both checks run before the first service result is read.
        requests.parser.checkNotEmpty(result);
        requests.parser.checkServiceErrors(result);
        List<PushInfo> channels = new ArrayList<>();
        HCIServiceResult res = result.getSvcResL().get(0).getRes();
        // Another result type, or no details, gives an empty list rather than an error.
        if (res instanceof HCIServiceResult_SubscrUserDetails && ((HCIServiceResult_SubscrUserDetails) res).getDetails() != null) {
            for (HCISubscrChannel channel : ((HCIServiceResult_SubscrUserDetails) res).getDetails().getAvailableChannels()) {
                channels.add(requests.parser.convertChannel(channel));
            }
        }
        return channels;
    }

    /**
     * Creates the Android channel of the user on the server with the push token as its address,
     * for every category of push message, in the app's language.
     */
    public static PushInfo createChannel(Context context, String userId, String address, boolean allElementsNeeded) throws ErrorException, ServerException {
        // Every category except UNDEF and INCOMP is subscribed.
        List<PushInfo.PushCategory> categories = new ArrayList<>();
        for (PushInfo.PushCategory category : PushInfo.PushCategory.values()) {
            if (category != PushInfo.PushCategory.UNDEF && category != PushInfo.PushCategory.INCOMP) {
                categories.add(category);
            }
        }
        SubscriptionRequests requests = createPushConfig(context);
        // Uses the haf_config_language_key2 resource, while the request configs use key3.
        HCIRequest request = requests.buildCreateChannelRequest(userId, address, categories,
                context.getString(R.string.haf_config_language_key2), null);
        return requests.parser.parseChannel(new HciClient(context).execute(new HttpRequestTask(context), request, null));
    }

    /** Sends the changed channel to the server; the server's copy is returned. */
    public static PushInfo updateChannel(Context context, String userId, PushInfo channel, boolean allElementsNeeded) throws ErrorException, ServerException {
        SubscriptionRequests requests = createPushConfig(context);
        return requests.parser.parseChannel(new HciClient(context).execute(new HttpRequestTask(context),
                requests.buildUpdateChannelRequest(userId, channel), null));
    }

    // ---- push subscriptions

    /** The ids of the user's subscriptions on the server (connections, intervals, feeds, journeys, statistics). */
    public static List<String> searchSubscriptions(Context context, String userId, Cancellable task) throws ServerException, ErrorException {
        SubscriptionRequests requests = createPushConfig(context);
        // The search uses an empty id list and null; run() works synchronously and returns the
        // ids.
        return new SubscriptionIdsTask(requests, new HciClient(context), task,
                requests.buildSearchRequest(userId, new ArrayList<String>(), null)).run();
    }

    /** Deletes the user's subscription on the server; the id that the server deleted, null on failure. */
    public static String unsubscribe(Context context, Cancellable task, String userId, String subscriptionId, int type)
            throws ServerException {
        SubscriptionRequests requests = createPushConfig(context);
        return requests.parser.parseDeletedSubscriptionId(new HciClient(context).execute(task,
                requests.buildDeleteRequest(userId, subscriptionId), null));
    }

    /**
     * Sends the subscription to the server (a new one, or the update of the one of its subject)
     * for the push user; the subscription id that the server gave.
     */
    public static String subscribe(Context context, Cancellable task, app.push.PushAbo subscription) throws ServerException, ErrorException {
        // The cast means only PushAboImpl subscriptions can be sent. The user id comes from the
        // registration handler, not from a parameter.
        return (String) new app.http.SubscriptionRequestTask(context, (app.push.PushAboImpl) subscription,
                de.talnolor.notification.registration.PushRegistrationHandler.getInstance().getUserId(context), task).run();
    }

    /** Deletes the user's news feed (RSS) subscription on the server, as any subscription. */
    public static String deleteFeedSubscription(Context context, Cancellable task, String userId, String subscriptionId)
            throws ServerException {
        // Passes -1 as the type, as unsubscribeAll does.
        return unsubscribe(context, task, userId, subscriptionId, -1);
    }

    /**
     * Snoozes the user's (interval) subscription for today on the server, or ends the snooze
     * (pause false).
     */
    public static void setPushPaused(Context context, Cancellable task, String userId, String subscriptionId,
                                     boolean pause, boolean silent) throws ServerException, ErrorException {
        new app.http.SnoozeTodayTask(context, subscriptionId, userId, pause, task).run();
    }

    /** The details of the user's subscriptions of these ids, as the app's subscriptions and feeds. */
    public static JourneyData fetchSubscriptionIds(Context context, String userId, List<String> subscriptionIds) throws ServerException, ErrorException {
        // Runs synchronously and returns the parsed data.
        return new SubscriptionDetailsTask(userId, context, subscriptionIds).run();
    }

    /** Deletes every subscription of the user on the server. */
    public static void unsubscribeAll(Context context, Cancellable task) throws ErrorException, ServerException {
        // One request lists the ids, then one delete is sent per id. A delete that throws ends the
        // loop, leaving the later subscriptions in place.
        String userId = de.talnolor.notification.registration.PushRegistrationHandler.getInstance().getUserId(context);
        for (String subscriptionId : searchSubscriptions(context, userId, task)) {
            unsubscribe(context, task, userId, subscriptionId, -1);
        }
    }

    /** Deletes every channel of the user on the server, and so the messages subscribed over them. */
    public static void deleteAllSubscriptions(Context context, Cancellable task) throws ErrorException, ServerException {
        // One delete is sent per channel as listed by the server; a throw stops the loop, and the
        // result of each delete is not checked.
        String userId = de.talnolor.notification.registration.PushRegistrationHandler.getInstance().getUserId(context);
        for (PushInfo channel : listChannels(context, userId)) {
            unsubscribeChannel(context, userId, channel.getId());
        }
    }

    // ---- JSON (CMI) push server

    /** The URL of the push server's service (e.g. "channels/save"), from URL_PUSH_SERVER and URL_PUSH_DOCUMENT. */
    public static HciUrl createPushServer(String service) {
        // An empty document gives the service alone; otherwise they are joined with "/". For
        // example, document "push" and service "channels/save" give "push/channels/save".
        String document = MainConfig.instance.settings.getString("URL_PUSH_DOCUMENT", "");
        return new HciUrl(MainConfig.instance.settings.getString("URL_PUSH_SERVER", null),
                TextUtils.isEmpty(document) ? service : document + "/" + service);
    }

    /** Sends the request to the push server's URL and reads its JSON answer. */
    public static org.json.JSONObject requestJson(HttpRequestTask request, String url) throws ServerException, org.json.JSONException {
        byte[] data = request.request(url);
        // A null answer rethrows the task's own failure when it is a ServerException; otherwise a
        // new one is thrown with ERROR_RESPONSE and the URL.
        if (data == null) {
            if (request.failure instanceof ServerException) {
                throw (ServerException) request.failure;
            }
            throw new ServerException(de.talnolor.data.TalnolorDataTypes.NetworkStatuscodes.ERROR_RESPONSE, "No answer", url);
        }
        // Decoded as UTF-8. A body that is not a JSON object throws JSONException.
        return new org.json.JSONObject(new String(data, java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Checks the push server's answer to a save request: anything but the result code OK is an error. */
    public static void parseSubscriptionResult(Context context, org.json.JSONObject result) throws ErrorException {
        String resultCode = result.optString("resultCode", "");
        // The check ignores case, so "ok" passes. A missing resultCode fails. The message falls
        // back to the code: resultCode "ERR" with no resultMessage gives the message "ERR".
        if (!"OK".equalsIgnoreCase(resultCode)) {
            throw new ErrorException(-1, result.optString("resultMessage", resultCode));
        }
    }

    /**
     * The status of the user's subscriptions of these ids (all of them for type -1) as the push
     * server lists them.
     */
    public static app.push.PushPrefs loadSubscription(Context context, Cancellable task, String userId,
                                                     Vector<String> subscriptionIds, int type) throws ServerException, org.json.JSONException {
        org.json.JSONObject parameters = new org.json.JSONObject();
        parameters.put("userId", userId);
        parameters.put("subscriptionIds", new org.json.JSONArray(subscriptionIds));
        // Type -1 leaves the type out, so the status of every type is asked for.
        if (type != -1) {
            parameters.put("type", type);
        }
        // The parameters object is appended after "?" as its JSON text.
        org.json.JSONObject response = requestJson(new HttpRequestTask(context),
                createPushServer("subscriptions/status").buildUrl() + "?" + parameters);
        return new app.push.status.JsonSubscriptionStatus(context, response, type);
    }

    /** The user's line feed subscriptions (the one of the id, all for an empty id) on the push server. */
    public static app.push.LabelSource getLineSubscriptions(Context context, Cancellable task, String userId,
                                                           String subscriptionId) throws ServerException, org.json.JSONException {
        org.json.JSONObject parameters = new org.json.JSONObject();
        parameters.put("userId", userId);
        // A null or empty id leaves the parameter out, which lists every line feed.
        if (!TextUtils.isEmpty(subscriptionId)) {
            parameters.put("subscriptionId", subscriptionId);
        }
        return new app.push.status.JsonLineFeeds(requestJson(new HttpRequestTask(context),
                createPushServer("linefeeds/list").buildUrl() + "?" + parameters));
    }

    // ---- connection subscriptions

    /**
     * A new push subscription of the connection (to be sent with PushSendTask): the connection
     * with a copy of its request on the connection's departure, its end stops and times, the
     * user's push channels and the subscription's key in its set (if any) as note; null when the
     * connection can't be subscribed (no request, no reconstruction key or no sections). Its
     * settings (lead time, interval, sound, monitor flags) are the builder's defaults; the flag
     * (true for a subscription sent at once, false for one that the interval dialog edits first)
     * changes nothing here.
     */
    public static app.push.PushAbo createPushSubscription(Context context, app.push.Connection connection,
                                                              app.connection.request.JourneyRequest request,
                                                              boolean immediate, String key) {
        // Each of these cases returns null before anything is built.
        if (connection == null || request == null || connection.getReconstructionKey() == null
                || connection.getTrainCount() == 0) {
            return null;
        }
        // A new request made from the given one gets the new time, so the caller's request object
        // keeps its own requestTime.
        app.connection.request.JourneyRequest subscriptionRequest = new app.connection.request.JourneyRequest(request);
        // The departure time of the first section becomes both the request time and the fallback
        // time.
        app.push.DateTime departure = UiHelpers.getLegTime(connection, connection.getSection(0), true);
        subscriptionRequest.requestTime = departure;
        // The last time is the arrival of the last section. The tags are the channel ids read from
        // the channels table at this moment.
        PushAboImpl.Builder builder = new PushAboImpl.Builder()
                .withConnection(connection)
                .withRequest(subscriptionRequest)
                .withStartLocation(connection.getDepartureStop().getLocation())
                .withEndLocation(connection.getArrivalStop().getLocation())
                .withFallbackTime(departure)
                .withLastTime(UiHelpers.getLegTime(connection, connection.getSection(connection.getTrainCount() - 1), false))
                .withCustomerId("ACTIVE")
                .withTags(getPushChannelIds(context));
        PushAboImpl subscription = builder.build();
        // Without a key, no note is set.
        if (key != null) {
            subscription.setNote(key);
        }
        return subscription;
    }

    /** A new push subscription of the connection, as createPushSubscription builds it, without a key. */
    public static app.push.PushAbo createSubscriptionFromConnection(Context context, app.push.Connection connection,
                                                                        app.connection.request.JourneyRequest request,
                                                                        boolean immediate) {
        return createPushSubscription(context, connection, request, immediate, null);
    }

    // ---- maps

    /** Whether the point lies within the box (edges included); coordinates in micro degrees. */
    public static boolean isInsideBox(GeoPoint point, BoundingBox box) {
        // All four bounds are inclusive, compared in micro degrees; for example, 52.5 degrees is
        // 52500000.
        return point.getLatitudeE6() >= box.getMinLatitude() && point.getLatitudeE6() <= box.getMaxLatitude()
                && point.getLongitudeE6() >= box.getMinLongitude() && point.getLongitudeE6() <= box.getMaxLongitude();
    }

    /** Retina tiles are used on screens of more than 1.5 pixels a dp when the layer has them. */
    public static boolean usesRetinaTiles(HaitiLayer layer, Context context) {
        // Strictly more than 1.5: a density of 1.5 gets normal tiles, 2.0 gets retina tiles.
        // Either retina field is enough.
        return (layer.getRetinaUrl() != null || layer.getRetinaConfigUrlKey() != null)
                && context.getResources().getDisplayMetrics().density > 1.5f;
    }

    /**
     * The tile URL template of the layer: the URL configured under its key, else its own URL; the
     * retina ones for retina tiles.
     */
    public static String getTileUrl(HaitiLayer layer, boolean retina) {
        String key = retina ? layer.getRetinaConfigUrlKey() : layer.getConfigUrlKey();
        String url = retina ? layer.getRetinaUrl() : layer.getUrl();
        // A configured key wins, with the layer's own URL as default when the setting is absent.
        // With no key, the URL is used directly. This reads AppConfig, not MainConfig.
        return key != null ? AppConfig.instance.settings.getString(key, url) : url;
    }

    /** The stored settings of a map (one store a map configuration and name). */
    public static KeyValueStore getMapPreferences(MapProvider map, String name) {
        // With a map key, the store name is key, underscore, name; for example, "base" and "zoom"
        // give "base_zoom". Without a key, the name alone is used.
        return StorageManager.openStore(map.getKey() != null ? map.getKey() + "_" + name : name);
    }

    /** The days from now to the departure of the connection's section: 0 today, 1 tomorrow, negative when past. */
    public static int calculateDelay(app.push.Connection connection, int section, app.push.DateTime now) {
        // A plain difference of day counts. For example, departure day 20001 and today 20000 give
        // 1.
        return UiHelpers.getLegTime(connection, connection.getSection(section), true).getDayCount() - now.getDayCount();
    }

    /** The icon on a half transparent white round halo a quarter of its size wider on each side. */
    public static Bitmap addMarkerHalo(Context context, Bitmap icon) {
        // For a 40 by 32 icon, the border is 10. The bitmap is 60 by 52, the circle has radius 26
        // about its centre, and the icon is drawn at (10, 10).
        int border = Math.max(icon.getWidth(), icon.getHeight()) / 4;
        Bitmap result = Bitmap.createBitmap(icon.getWidth() + 2 * border, icon.getHeight() + 2 * border, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x80FFFFFF);
        canvas.drawCircle(result.getWidth() / 2f, result.getHeight() / 2f, Math.min(result.getWidth(), result.getHeight()) / 2f, paint);
        canvas.drawBitmap(icon, border, border, null);
        return result;
    }

    /** The view drawn into a bitmap at the given width and the height that it takes there. */
    public static Bitmap captureView(Context context, View view, int width) {
        // The width is fixed; the height is unspecified, so the view takes the height it needs at
        // that width.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Bitmap.createBitmap throws for a size of zero, so an empty view still gets a 1 by 1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // ---- home screen

    /**
     * The home screen modules of the configured names (the module types' names, in any case) in
     * their order; empty and unknown names are left out. A module's id, which home and its editor
     * show, is its type's caption (haf_home_module_title_<type>); its label, tracked, is its name.
     */
    public static List<HomeScreenModule> createHomeModules(Context context, String[] names) {
        List<HomeScreenModule> modules = new ArrayList<>();
        for (String name : names) {
            // Names are trimmed and upper-cased with Locale.ROOT, so the match does not depend on
            // the device language. Each name is matched separately, so a repeated name gives two
            // modules.
            String key = name.trim();
            if (key.isEmpty()) {
                continue;
            }
            try {
                // valueOf throws IllegalArgumentException for an unknown name; the catch skips it.
                HomeScreenModule.ModuleType type = HomeScreenModule.ModuleType.valueOf(key.toUpperCase(Locale.ROOT));
                modules.add(new HomeScreenModule(type, UiHelpers.getStringByName(context,
                        "haf_home_module_title_" + type.name().toLowerCase(Locale.ROOT), key), key, true));
            } catch (IllegalArgumentException unknown) {
                // not a module of this app
            }
        }
        return modules;
    }

    // ---- checkout reminder

    /**
     * The alarm's intent of the checkout reminder of the connection: a connection reminder to
     * AlertReceiver for the arrival (not a stop), told apart from the others by its action (the
     * connection's id); cancelCheckoutReminder builds the same one to cancel it.
     */
    public static android.content.Intent buildCheckoutReminderIntent(Context context, app.push.Connection connection,
                                                                     int requestCode, int minutes) {
        // PendingIntent matching compares action, component and the like, but not extras. The
        // action is therefore what tells reminders apart, and cancelCheckoutReminder can rebuild a
        // matching intent with other extras.
        android.content.Intent intent = new android.content.Intent(context, app.push.alert.AlertReceiver.class);
        intent.putExtra("de.talnolor.android.notification.extra.ALERT_TYPE",
                app.reminder.alert.ReminderSettings.ReminderType.CONNECTION_REMINDER.toString());
        intent.putExtra("de.talnolor.android.notification.extra.IS_FOR_STOP", false);
        intent.putExtra("de.talnolor.android.notification.extra.ID", requestCode);
        intent.putExtra("de.talnolor.android.notification.extra.TITLE", context.getResources().getString(R.string.haf_app_name));
        intent.putExtra("de.talnolor.android.notification.extra.TEXT", context.getResources().getString(R.string.haf_push_reminder_check_out));
        intent.putExtra("de.talnolor.android.notification.extra.TEXT_LONG", context.getResources().getString(R.string.haf_push_reminder_check_out));
        intent.putExtra("de.talnolor.android.notification.extra.RECONSTRUCTION_KEY", connection.getReconstructionKey());
        intent.putExtra("de.talnolor.android.notification.extra.CONNECTION_CHECKSUM", connection.getNote());
        // The action is built from getNote, the same value under which mapCheckOutReminders stores
        // the request code.
        intent.setAction("checkout_" + connection.getNote());
        return intent;
    }

    /** Cancels the connection's checkout reminder (if one was set) and forgets it. */
    public static void cancelCheckoutReminder(Context context, app.push.Connection connection) {
        if (connection == null) {
            return;
        }
        KeyValueStore reminders = StorageManager.openStore("mapCheckOutReminders");
        // The stored request code is kept as a string under the connection's note. Without an
        // entry, nothing is cancelled.
        String requestCode = reminders.getString(connection.getNote());
        if (requestCode == null) {
            return;
        }
        // Removed before the alarm is cancelled, so the entry is gone even when no AlarmManager is
        // available.
        reminders.remove(connection.getNote());
        android.app.AlarmManager alarmManager = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // The request code is parsed back only to rebuild the intent's extras; the
            // PendingIntent itself is looked up with request code 0.
            alarmManager.cancel(android.app.PendingIntent.getBroadcast(context, 0,
                    buildCheckoutReminderIntent(context, connection, Integer.parseInt(requestCode), 0),
                    android.app.PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    // ---- ids

    /** A new id for notifications and requests, unique while the app runs. */
    public static int nextRequestId() {
        // Same counter as newRequestId and newRequestCode.
        return requestIds.incrementAndGet();
    }

    public static int newRequestId() {
        return requestIds.incrementAndGet();
    }

    /** A new request code for pending intents. */
    public static int newRequestCode() {
        return requestIds.incrementAndGet();
    }
}
