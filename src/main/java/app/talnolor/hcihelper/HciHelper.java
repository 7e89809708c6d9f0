package app.talnolor.hcihelper;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import app.base.ServerException;
import app.format.UiHelpers;
import app.http.Cancellable;
import app.http.HciUrl;
import app.http.HttpRequestTask;
import app.http.ViewMode;
import app.journey.push.PushRegistrar;
import app.journey.push.PushSyncTask;
import app.journey.push.RssProvider;
import app.push.Revitalisation;
import app.request.location.SearchRequest;
import app.search.t2.ResponseListener;
import app.search.t2.ServiceResult;
import app.talnolor.journey.HciClient;
import app.talnolor.request.GeoPosRequestBuilder;
import app.talnolor.request.GisRouteRequestBuilder;
import app.talnolor.request.JourneyDetailsRequestBuilder;
import app.talnolor.request.LocationRequestBuilder;
import app.talnolor.request.SubscriptionRequests;
import app.talnolor.request.TripSearchRequestBuilder;
import app.util.AppUtils;
import app.util.Flags;
import app.util.PlaceInfo;
import app.util.TextInfo;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIRevitalizedLocation;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResult_LocDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Entry point to the server (HCI) requests: reads the server configuration (URL, authentication,
 * client, extension, checksum) and creates the request builders with it.
 */
public final class HciHelper {

    private static final AtomicInteger requestIds = new AtomicInteger(1000);

    private HciHelper() {
    }

    // ---- server configuration

    /** The server's URL, from URL_HCI_SERVER and URL_HCI_DOCUMENT. */
    public static HciUrl createServerConfig() {
        return new HciUrl(MainConfig.instance.settings.getString("URL_HCI_SERVER", null),
                MainConfig.instance.settings.getString("URL_HCI_DOCUMENT", null));
    }

    /**
     * The authentication: name is the HCIAuthType value, code the aid, short and long label the
     * user and the password.
     */
    public static TextInfo createAuthConfig() {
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
        flags.title = isHciExtEnabled() ? getHciExtension() : null;
        return flags;
    }

    /**
     * The client: name is the HCIClientId value, code the client name, label the user agent,
     * location the screen size, description the language and count the version code.
     */
    public static PlaceInfo createClientConfig(Context context) {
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
        return extension != null && extension.length() > 0;
    }

    /** The HCI extension (e.g. "DB.R19.12.a"), from HCI_EXTENSION. */
    public static String getHciExtension() {
        return MainConfig.instance.settings.getString("HCI_EXTENSION", null);
    }

    /** How requests are signed (HCI_CHECKSUM_MODE: "", CHECKSUM or MICMAC). */
    public static HciClient.ChecksumMode getValidationMode() {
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
        return context.getResources().getString(R.string.haf_config_language_key3);
    }

    public static LocationRequestBuilder createHciConfig(Context context) {
        return new LocationRequestBuilder(AppUtils.getHciVersion(), language(context), createAuthConfig(),
                createConfigOptions(), createClientConfig(context), context, context.getPackageName());
    }

    public static LocationRequestBuilder createRequestBuilder(Context context) {
        return createHciConfig(context);
    }

    public static GisRouteRequestBuilder createPlainConfig(Context context) {
        return new GisRouteRequestBuilder(AppUtils.getHciVersion(), language(context), createAuthConfig(),
                createConfigOptions(), createClientConfig(context));
    }

    public static JourneyDetailsRequestBuilder createDefaultConfig(Context context) {
        return new JourneyDetailsRequestBuilder(AppUtils.getHciVersion(), language(context), createAuthConfig(),
                createConfigOptions(), createClientConfig(context));
    }

    public static TripSearchRequestBuilder createChannelConfig(Context context) {
        return new TripSearchRequestBuilder(AppUtils.getHciVersion(), language(context), createAuthConfig(),
                createConfigOptions(), createClientConfig(context), new HashMap<>(), null);
    }

    public static GeoPosRequestBuilder createStationConfig(Context context) {
        return new GeoPosRequestBuilder(AppUtils.getHciVersion(), language(context), createAuthConfig(),
                createConfigOptions(), createClientConfig(context), null);
    }

    public static SubscriptionRequests createPushConfig(Context context) {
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
        try {
            LocationRequestBuilder builder = createHciConfig(context);
            HCIRequest hciRequest = request.useRefine ? builder.geoRectRequest(request) : builder.geoRingRequest(request);
            HCIResult result = new HciClient(context).execute(task, hciRequest, listener);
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
        LocationRequestBuilder builder = createHciConfig(context);
        try {
            HCIResult result = new HciClient(context).execute(task, builder.locDetailsRequest(locations), listener);
            return builder.cache.parseRevitalizedLocations(result);
        } catch (ServerException e) {
            notifyListener(listener, UiHelpers.toServiceResult(e));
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
        locations.put(location.createKey(), location);
        try {
            HCIResult result = new HciClient(context).execute(task, builder.locDetailsRequest(locations), listener);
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
            builder.cache.fillLocation(revitalized.getLoc(), common, location);
            return true;
        } catch (ServerException e) {
            notifyListener(listener, UiHelpers.toServiceResult(e));
            return false;
        }
    }

    /** Reports the failure of a request to its listener (if any). */
    public static void notifyListener(ResponseListener listener, ServiceResult result) {
        if (listener != null) {
            listener.onError2(result);
        }
    }

    public static void notifyError(ResponseListener listener, ServiceResult result) {
        notifyListener(listener, result);
    }

    // ---- push registration

    /** Keeps whether the push registration reached the server (read by isRegisteredOnServer). */
    public static void saveRegisteredOnServer(Context context, boolean registered) {
        context.getSharedPreferences("com.google.android.c2dm", 0).edit()
                .putBoolean("registered_on_server", registered).apply();
    }

    /**
     * The synchronisation of the push subscriptions with the server: by the HCI subscriptions
     * when HCI push is enabled (PUSH_ENABLE_HCI), else by the RSS channels and line feeds.
     */
    public static PushRegistrar createRequestHandler(Context context, Cancellable task) {
        return MainConfig.instance.isPushHciEnabled() ? new PushSyncTask(context, task) : new RssProvider(context, task);
    }

    public static PushRegistrar getRequestHandler(Context context, Cancellable task) {
        return createRequestHandler(context, task);
    }

    // ---- ids

    /** A new id for notifications and requests, unique while the app runs. */
    public static int nextRequestId() {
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
