/*
 * Turns the query parameters of an incoming link into app navigation: a map, a departure board, a
 * connection search, a reloaded connection or the ticket shop. A subclass implements
 * handleUniversalLink, which reads the Uri into a map with parseQueryParams and calls these
 * methods, and names the products parameter. parseDateTime, parseInputLocation and buildMapRequest
 * turn parameters into dates, locations and map options, and the open methods then push screens on
 * the host's NavigationStack. Screen changes go to the main thread through AppUtils because
 * callers may run on worker threads. The dialog field is shared by handleRecon and its
 * ConnectionCallback.
 */
package app.widget3;

import de.talnolor.data.TalnolorDataTypes;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import app.base.AppConfig;
import app.base.HomeSettings;
import app.base.NavigationStack;
import app.base.ScreenHost;
import app.connection.details2.ConnectionDetailScreen;
import app.connection.request.JourneyRequest;
import app.privania.SearchSource;
import app.convert.ConverterUtils;
import app.format.UiHelpers;
import app.talnolor.hcihelper.HciHelper;
import app.http.Cancellable;
import app.http.HttpRequestTask;
import app.map.api.MapOptions;
import app.permission.PermissionCheckable;
import app.push.Connection;
import app.push.DateTime;
import app.search.t2.ResponseListener;
import app.search.t2.ServiceResult;
import app.stationtable4.StationTableQuery;
import app.ticket.ui.TicketConnectorType;
import app.ui.BaseFragment;
import app.util.AppUtils;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes.SearchMode;
import de.talnolor.data.Location;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ticketing.TicketEosConnector;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public abstract class LinkHandler {
    public final ScreenHost config;
    public final Activity activity;
    public final Context context;
    public final Uri uri;
    public final NavigationStack navigator;
    public final PermissionCheckable permissions;
    /**
     * Loading dialog of handleRecon; created on the main thread before the load thread starts, and
     * dismissed by the success path or by ConnectionCallback.onError.
     */
    public AlertDialog dialog = null;
    /**
     * context is the activity itself, and the navigator is read once from the host, so every
     * screen this handler opens goes onto that host's stack.
     */
    public LinkHandler(Activity activity, ScreenHost config, PermissionCheckable permissions, Uri uri) {
        super();
        this.activity = activity;
        this.context = activity;
        this.navigator = config.getNavigationStack();
        this.config = config;
        this.permissions = permissions;
        this.uri = uri;
    }
    
    /**
     * Entry point for the link in uri; returns whether the link was handled.
     */
    public abstract boolean handleUniversalLink();
    
    /**
     * Query key that openConnectionList reads as the products bitmask.
     */
    public abstract String getProductsParamName();
    
    /**
     * Returns false only when the map planner is off and no stack named mobilitymap exists;
     * otherwise the map opens, with or without a position.
     */
    public boolean openMap(HashMap<String, String> params) {
        // With MAP_PLANNER on, the position becomes a filter on the search screen instead of
        // opening a map screen.
        if (AppConfig.instance.settings.getBoolean("MAP_PLANNER", false)) {
            SearchSource.DefaultSearchParams req = new SearchSource.DefaultSearchParams(config);
            try {
                req.filter = buildMapRequest(params);
            } catch (NullPointerException | NumberFormatException e) {
                // no valid position given; the map opens without one
            }
            req.show(navigator);
        } else {
            String[] tabs = context.getResources().getStringArray(R.array.haf_nav_stacknames);
            boolean containsMap = false;
            int i = 0;
            // Checks every stack name; the OR keeps containsMap true once any entry matches.
            while(i < tabs.length) {
                containsMap |= "mobilitymap".equals(tabs[i]);
                i++;
            }
            if (!containsMap) {
                // Blocking, so the toast is queued on the main thread before false is returned.
                AppUtils.runOnMainThreadBlocking(new NoMapToastTask(LinkHandler.this));
                return false;
            }
            BasicMapScreen mapScreen = new BasicMapScreen("mobilitymap", config, null);
            try {
                mapScreen.applyMapUpdate(buildMapRequest(params));
            } catch (NullPointerException | NumberFormatException e) {
                // A missing or non-numeric X or Y leaves a reset map rather than failing the link.
                mapScreen.reset();
            }
            navigator.popToScreen("mobilitymap", false);
            navigator.pushScreenWithTag(mapScreen, null, "mobilitymap", 12);
        }
        return true;
    }
    
    /**
     * Location and date are parsed on the calling thread, so an overriding parseInputLocation may
     * do slow work there; only the screen changes run on the main thread.
     */
    public boolean showDepartures(HashMap<String, String> params) {
        Location loc = parseInputLocation(params);
        DateTime date = parseDateTime(params);
        // Shows departures unless boardType is exactly "arr".
        boolean isDep = !params.containsKey("boardType") || !"arr".equals(params.get("boardType"));
        // The board starts its search by itself only when start comes with input or stationId;
        // start alone does not trigger it.
        boolean autoStart = params.containsKey("start") && (params.containsKey("input") || params.containsKey("stationId"));
        // Stack tag to pop to, chosen by whether connections and departures share one screen.
        String tag = AppConfig.instance.isCombinedConnDepartureEnabled() ? "combined_conn_dep" : "departure";
        // The screens are built on the main thread; ProductsLinkHandler gets here from a worker.
        AppUtils.runOnMainThreadBlocking(() -> {
            navigator.popToScreen(tag, false);
            HciHelper.openStationTable(activity, navigator, config.getSettings(), new StationTableQuery(loc, date, isDep), autoStart);
        });
        return true;
    }
    
    /**
     * Starts from a new DateTime, changes only the fields given, and returns it; date is
     * day.month.year and time is hour:minute.
     */
    public DateTime parseDateTime(HashMap<String, String> params) {
        DateTime date = new DateTime();
        if (params.containsKey("date")) {
            // Example: date=5.3.24 gives day 5, month index 2 (Calendar months start at 0) and
            // year 2024; a four-digit year is used as is. A missing part throws
            // ArrayIndexOutOfBoundsException and a non-number NumberFormatException, neither
            // caught here.
            String[] splitDate = params.get("date").split("\\.");
            date.setField(Calendar.DATE, Integer.parseInt(splitDate[0]));
            date.setField(Calendar.MONTH, Integer.parseInt(splitDate[1]) - 1);
            int y = Integer.parseInt(splitDate[2]);
            if (y < 100) {
                y += 2000;
            }
            date.setField(Calendar.YEAR, y);
        }
        if (params.containsKey("time")) {
            // Example: time=14:30 sets hour 14 and minute 30; a third part such as seconds is
            // ignored.
            String[] splitTime = params.get("time").split("\\:");
            date.setField(Calendar.HOUR_OF_DAY, Integer.parseInt(splitTime[0]));
            date.setField(Calendar.MINUTE, Integer.parseInt(splitTime[1]));
        }
        return date;
    }
    
    /**
     * The request's bounding points hold just the one point from X and Y; NAME is optional and
     * falls back to the current-position text.
     */
    public final MapOptions buildMapRequest(HashMap<String, String> params) {
        String name = params.get("NAME");
        // A missing X or Y throws NullPointerException and a non-integer one
        // NumberFormatException; openMap catches exactly these two.
        Location loc = new Location(name == null ? context.getString(R.string.haf_current_position) : name, Integer.parseInt(Objects.requireNonNull(params.get("X"))), Integer.parseInt(Objects.requireNonNull(params.get("Y"))));
        MapOptions req = new MapOptions();
        GeoPoint[] boundingPoints = new GeoPoint[1];
        boundingPoints[0] = loc.getPoint();
        req.boundingPoints = boundingPoints;
        return req;
    }
    
    public void showLoadFailed() {
        // When the current stack has no top screen, it is cleared for the current tag before the
        // toast shows.
        if (navigator.getTopScreen() == null) {
            navigator.clearStackFor(navigator.getCurrentTag());
        }
        Toast.makeText(context, de.talnolor.common.R.string.haf_push_load_failed, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Maps each query name to its value; an empty value is stored as null, so containsKey is still
     * true while get returns null. For a repeated name Uri.getQueryParameter yields the first
     * value.
     */
    public static HashMap<String, String> parseQueryParams(
            Uri uri) {
        HashMap<String, String> params = new HashMap<>();
        for (String param : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(param);
            if (TextUtils.isEmpty(value)) {
                params.put(param, null);
            } else {
                params.put(param, value);
            }
        }
        return params;
    }

    /**
     * Builds a JourneyRequest from the parameters and shows it on the search screen. start, dest
     * and vias passed in by a caller are kept; only null ones are read from the parameters.
     */
    public boolean openConnectionList(HashMap<String, String> params, Location start,
            Location dest, Location[] vias) {
        int t;
        if (dest == null) {
            String name;
            if (params.containsKey("Z")) {
                name = params.get("Z");
                // Type from flags: ZADR=1 gives 2, else ZPOI=1 gives 3, else 1; with both flags
                // set the result is 2 because ZADR is checked first.
                t = "1".equals(params.get("ZADR")) ? 2 : ("1".equals(params.get("ZPOI")) ? 3 : 1);
                dest = new Location(name);
                dest.setStationNumberIfValid(params.get("ZID"));
                dest.setType(t);
                dest.setRefine(true);
            } else if ("1".equals(params.get("ZKOORD")) && !(AppConfig.instance.isDbMtFeatured())) {
                int x = Integer.parseInt(params.get("ZX"));
                int y = Integer.parseInt(params.get("ZY"));
                // Without ZNAME the name is the formatted coordinates; GeoPoint takes y first,
                // then x.
                name = params.containsKey("ZNAME") ? params.get("ZNAME") : UiHelpers
                        .formatCoordinates(context, new GeoPoint(y, x));
                dest = new Location(name);
                dest.setX(x);
                dest.setY(y);
                dest.setType(4);
            } else {
                dest = null;
            }
        }
        if (start == null) {
            String name;
            if (params.containsKey("S")) {
                name = params.get("S");
                t = "1".equals(params.get("SADR")) ? 2 : ("1".equals(params.get("SPOI")) ? 3 : 1);
                start = new Location(name);
                start.setStationNumberIfValid(params.get("SID"));
                start.setType(t);
                start.setRefine(true);
            } else if ("1".equals(params.get("SKOORD")) && !(AppConfig.instance.isDbMtFeatured())) {
                int x = Integer.parseInt(params.get("SX"));
                int y = Integer.parseInt(params.get("SY"));
                name = params.containsKey("SNAME") ? params.get("SNAME") : UiHelpers
                        .formatCoordinates(context, new GeoPoint(y, x));
                start = new Location(name);
                start.setX(x);
                start.setY(y);
                start.setType(4);
            } else {
                start = null;
            }
            // With no start found and isDbMtFeatured false, the start becomes a type 98 location
            // named as the current position.
            if ((start == null) && !(AppConfig.instance.isDbMtFeatured())) {
                start = new Location();
                start.setName(context.getString(R.string.haf_current_position));
                start.setType(98);
            }
        }
        // Vias are read only when none were passed in and the config allows at least one; the
        // array then has getMaxVias slots.
        if (vias == null && AppConfig.instance.getMaxVias() > 0) {
            vias = new Location[AppConfig.instance.getMaxVias()];
            // A single V fills slot 0; otherwise V1, V2 and so on fill slots from 0 in order.
            if (params.containsKey("V")) {
                String via = params.get("V");
                vias[0] = new Location(via);
                vias[0].setRefine(true);
            } else if (params.containsKey("V1")) {
                int i = 1;
                // Stops at the first missing index or after getMaxVias entries. Example with
                // getMaxVias 2 and V1, V2, V3 given: V1 and V2 are stored, then i is 3 and the
                // loop ends, dropping V3. With V1 and V3 only V1 is stored.
                do {
                    String via = params.get("V" + i);
                    vias[i - 1] = new Location(via);
                    vias[i - 1].setRefine(true);
                    i++;
                } while (params.containsKey("V" + i) && i <= AppConfig.instance.getMaxVias());
            }
        }
        // Stays null when the products parameter is absent.
        String products = null;
        if (params.containsKey(getProductsParamName())) {
            // product bitmask as 14 binary digits, lowest bit first
            int productNum = Integer.valueOf(params.get(getProductsParamName()));
            products = "";
            int i = 0;
            while (i < 14) {
                products = new StringBuilder().append(products).append(productNum & 1).toString();
                productNum /= 2;
                i++;
            }
        }
        boolean bikes = false;
        boolean changeless = false;
        boolean disabled = false;
        boolean lowCost = false;
        // Bits: 1 direct connection, 2 bicycle, 4 wheelchair, 8 low cost; e.g. 6 sets bicycle and
        // wheelchair only.
        if (params.containsKey("journeyOptions")) {
            int journeyOpts = Integer.valueOf(params.get("journeyOptions"));
            bikes = (journeyOpts & 2) != 0;
            changeless = (journeyOpts & 1) != 0;
            disabled = (journeyOpts & 4) != 0;
            lowCost = (journeyOpts & 8) != 0;
        }
        // -1 marks an absent value, so the option is left unset below.
        int minChangeTime = -1;
        if (params.containsKey("minChangeTime")) {
            minChangeTime = Integer.valueOf(params.get("minChangeTime"));
        }
        DateTime date = parseDateTime(params);
        // Searches by departure time unless timeSel is exactly "arrive".
        boolean forward = !params.containsKey("timeSel") || !"arrive".equals(params.get("timeSel"));
        // 0 is the default, 1 forces an offline-only search, 2 sets sotRequest; a value that fails
        // to parse keeps 0.
        int searchMode = 0;
        if (params.containsKey("mode")) {
            try {
                searchMode = Integer.parseInt(params.get("mode"));
            } catch (Exception e) {
                //use default
            }
        }
        // Partial only when start is present and both ends are known after the lookups above.
        boolean partial = params.containsKey("start") && dest != null && start != null;
        // The cluster becomes the home group name only when grouping is on and
        // CONNECTION_GROUPS_PERSIST_SELECTED_GROUP is true; it is written to the app settings only
        // if the home settings also persist the selection.
        if (params.containsKey("cluster")) {
            String cluster = params.get("cluster");
            if (AppConfig.instance.getConnectionGroupMode() != MainConfig.ConnectionGroupMode.UNGROUPED &&
                    AppConfig.instance.settings.getBoolean("CONNECTION_GROUPS_PERSIST_SELECTED_GROUP", false)) {
                HomeSettings homeSettings = HomeSettings.getInstance();
                homeSettings.homeName = cluster;
                if (homeSettings.persistSelectedGroup) {
                    homeSettings.appSettings.put("selectedGroupId", cluster);
                }
            }
        }
        JourneyRequest journeyRequest = new JourneyRequest(start, dest, date);
        journeyRequest.departureFlag = forward;
        // Clears the first getMaxVias via slots, then copies the given vias by index; with vias
        // null all stay cleared.
        for (int i = 0; i < AppConfig.instance.getMaxVias(); i++) {
            journeyRequest.viaLocations[i] = null;
        }
        if (vias != null) {
            for (int i = 0; i < vias.length; i++) {
                journeyRequest.viaLocations[i] = vias[i];
            }
        }
        journeyRequest.setProductsField(products);
        if (minChangeTime != -1) {
            journeyRequest.setOption("minChangeTime", minChangeTime);
        }
        journeyRequest.setBicycleCarriage(bikes);
        // These three options are always set, to false when journeyOptions is absent, while
        // minChangeTime is set only when given.
        journeyRequest.setOption("directConnection", changeless);
        journeyRequest.setOption("wheelchair", disabled);
        journeyRequest.setOption("lowCost", lowCost);
        if (searchMode == 1) {
            journeyRequest.searchMode = TalnolorDataTypes.SearchMode.OFFLINE_ONLY;
        }
        journeyRequest.sotRequest = searchMode == 2;
        SearchSource.DefaultSearchParams searchParams = new SearchSource.DefaultSearchParams(config);
        searchParams.request = journeyRequest;
        searchParams.partial = partial;
        // on the main thread, also when ResolveStopsTask calls this from its worker
        AppUtils.runOnMainThread(() -> searchParams.showIn(navigator, null, true));
        return true;
    }

    public Location parseInputLocation(Map<String, String> params) {
        Location result = null;
        if (params.containsKey("input")) {
            String splaceid;
            String name = params.get("input");
            result = new Location(name);
            splaceid = params.get("inputID");
            result.setStationNumberIfValid(splaceid);
            result.setType(1);
            result.setRefine(true);
        }
        return result;
    }

    /**
     * Reloads one connection and opens its details. recon rebuilds the request from ctx,
     * storageRecon makes an empty request labelled with storageId, and any other method returns
     * false at once. On success a dialog shows while a new thread loads, and the screens are
     * pushed on the main thread.
     */
    public boolean handleRecon(String method,
            HashMap<String, String> params) {
        boolean success;
        JourneyRequest req = null;
        if ("recon".equals(method)) {
            String ctx = params.get("ctx");
            req = JourneyRequest.fromReconstructionString(ctx);
        } else if ("storageRecon".equals(method)) {
            String storageId = params.get("storageId");

            req = new JourneyRequest(null, null, null);
            req.label = storageId;
        }
        // True as soon as a request exists, before the load result is known.
        success = req != null;
        if (success) {
            Cancellable task = new HttpRequestTask(context);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setMessage(de.talnolor.common.R.string.haf_push_load_connection);
            // Cancelling the dialog passes the same task the load uses to DialogCancelListener.
            builder.setOnCancelListener(new DialogCancelListener(task));
            // Blocking, so dialog is set before the load thread starts and before
            // ConnectionCallback can dismiss it.
            AppUtils.runOnMainThreadBlocking(new Runnable() {
                @Override
                public void run() {
                    dialog = builder.create();
                    dialog.show();
                }
            });
            final JourneyRequest request = req;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Loads on this worker thread; errors go to ConnectionCallback, and a null
                    // result ends the thread without pushing screens.
                    Connection connection = HciHelper.loadConnection(context, request, task, new ConnectionCallback());
                    if (connection == null) {
                        return;
                    }
                    AppUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            SearchSource searchScreen = new SearchSource.DefaultSearchParams(config).createPresenter();
                            // The search screen's title serves as the stack tag for both pushes.
                            String tag = searchScreen.getTitle();
                            navigator.popToScreen(tag, false);
                            BaseFragment screen = (BaseFragment) searchScreen;
                            navigator.pushScreenWithTag(screen, null, tag, 12);
                            ConnectionDetailScreen detailScreen = new ConnectionDetailScreen(config, screen, connection, null, g.y.ScreenHelpers.createConnectionSearch(context, (JourneyRequest) null), false);
                            // The detail screen goes on top of the search screen under the same
                            // tag, with the search screen as its parent.
                            navigator.pushScreenWithTag(detailScreen, screen, tag, 7);
                            // Dismissed only after both screens are pushed.
                            dialog.dismiss();
                        }
                    });
                }
            }).start();
        }
        return success;
    }

    /**
     * Acts only when the ticketing system is EOS and a connector can be created; otherwise returns
     * false and navigation is untouched.
     */
    public boolean openTicketShop(String params) {
        if (UiHelpers.isTicketingSystem(TicketConnectorType.EOS)) {
            TicketEosConnector ticketingConnector = UiHelpers.createTicketingConnector(TicketEosConnector.class, new Object[0]);
            if (ticketingConnector != null) {
                navigator.popToScreen("ticket_shop", false);
                // "ticketList" opens the ticket list; any other value opens the ticket screen with
                // the TICKETS_SHOW_SCREEN setting, default 1.
                if ("ticketList".equals(params)) {
                    ticketingConnector.showTicketListScreen(activity,
                            false);
                } else {
                    int autoPurchase = AppConfig.instance.settings.getInt("TICKETS_SHOW_SCREEN", 1);
                    ticketingConnector.showTicketsScreen(activity,
                            autoPurchase);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Listener for the load in handleRecon; only onError acts.
     */
    public class ConnectionCallback implements ResponseListener {
        @Override
        public void onCancel() {
            //do nothing
        }

        @Override
        public void onData(byte[] data) {
            //do nothing
        }

        @Override
        public void onFinish() {
            //do nothing
        }

        @Override
        public void onError(ServiceResult serviceResult) {
            // Dismisses the shared dialog, then posts showLoadFailed to the main thread for the
            // toast.
            dialog.dismiss();
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showLoadFailed();
                }
            });
        }
    }

}
