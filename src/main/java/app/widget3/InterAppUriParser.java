/*
 * Maps the host of an incoming URI to an app action, reading options from its query parameters.
 * handleUniversalLink chooses the action and returns whether it was handled; any exception counts
 * as unhandled. openSite switches to a named navigation stack, and openTrainSearch builds request
 * parameters and shows a train search screen under a fixed tag.
 */
package app.widget3;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.datetime.proxy.DateTimeButtons;
import app.journey.request.JourneyRequestParams;
import app.permission.PermissionCheckable;
import app.trainsearch.screen.TrainSearchRequestScreen;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * class to parse the uri to open requested data
 */

public class InterAppUriParser extends LinkHandler {

    public InterAppUriParser(Activity c, ScreenHost navigation, PermissionCheckable permissions,
                             Uri uri) {
        super(c, navigation, permissions, uri);
    }

    /**
     * handle the universal link...
     *
     * @return false, if no handling possible
     */
    @Override
    public boolean handleUniversalLink() {
        // A null host makes the string switch throw, which is caught below and gives false.
        String action = this.uri.getHost();

        boolean handled;

        HashMap<String, String> args = LinkHandler.parseQueryParams(uri);

        try {
            switch (action) {
                case "map":
                    handled = openMap(args);
                    break;

                case "query":
                    String method = args.get("method");
                    // A missing method or "request" opens the connection list; "recon" and
                    // "storageRecon" go to handleRecon; any other method shows departures.
                    if (method == null || "request".equals(method)) {
                        openConnectionList(args, null, null, null);
                        handled = true;
                    } else if ("recon".equals(method) || "storageRecon".equals(method)) {
                        handled = handleRecon(method, args);
                    } else {
                        showDepartures(args);
                        handled = true;
                    }
                    break;

                case "trainsearch":
                    openTrainSearch(args);
                    handled = true;
                    break;

                case "stboard":
                    showDepartures(args);
                    handled = true;
                    break;

                case "menu":
                    handled = openSite(args);
                    break;

                case "eos":
                    // Only the screen parameter is passed to the ticket shop.
                    handled = openTicketShop(args.get("screen"));
                    break;

                default:
                    handled = false;
                    break;
            }
        } catch (Exception e) {
            // Every exception is logged and turned into false, so callers can fall back to other
            // handling.
            Log.e("InterAppParser", "Error while parsing Uri", e);
            handled = false;
        }

        return handled;
    }

    @Override
    public String getProductsParamName() {
        return "journeyProducts";
    }

    public final boolean openSite(HashMap<String, String> args) {
        String site = args.get("site");

        String currentTag = navigator.getTopTag();

        // An empty site, or the site already on top, returns false without any navigation.
        if (!TextUtils.isEmpty(site) && !site.equals(currentTag)) {
            List<String> stackNames = Arrays.asList(context.getResources().getStringArray(R.array.haf_nav_stacknames));
            List<String> botNavTags = Arrays.asList(context.getResources().getStringArray(R.array.haf_bot_nav_tags));

            // The site must be a stack name, or a bottom navigation tag when bottom navigation is
            // enabled.
            if (stackNames.contains(site) ||
                    (MainConfig.instance.settings.getBoolean("USE_BOTTOM_NAVIGATION", false)
                            && botNavTags.contains(site))) {

                // When the current tag equals the top tag but no screen of that name is found, its
                // stack is cleared before switching.
                if (navigator.getCurrentTag().equals(currentTag) && navigator.findScreenByName(currentTag) == null) {
                    navigator.clearStackFor(currentTag);
                }

                navigator.clearStackFor(site);

                return true;
            }
        }

        return false;
    }

    public final boolean openTrainSearch(HashMap<String, String> args) {
        String inputText = "";
        Location startLocation = null;

        // Without an input parameter the search text stays empty.
        if (args.containsKey("input")) {
            inputText = args.get("input");
        }

        if (args.containsKey("station")) {
            String stationId = args.get("station");
            // The station id becomes a start location marked for refinement.
            startLocation = new Location(stationId);
            startLocation.setType(1);
            startLocation.setRefine(true);
        }

        JourneyRequestParams params = new JourneyRequestParams();
        params.inputText = inputText;
        params.startLocation = startLocation;
        params.setDateTime(parseDateTime(args), false);
        // These flags record whether date and time came from the link or were left at their
        // defaults.
        params.dateUnset = !args.containsKey("date");
        params.timeUnset = !args.containsKey("time");

        // Only the exact value "1" applies the configured filter; its default is null.
        if ("1".equals(args.get("countryFilter"))) {
            params.uicFilterValue = AppConfig.instance.settings.getString("TRAINSEARCH_UIC_FILTER",
                    null);
        }

        TrainSearchRequestScreen fragment = new TrainSearchRequestScreen(config, null);
        fragment.request = params;
        // The views are refreshed only when the fragment already has a root view.
        if (fragment.rootView != null) {
            fragment.searchFilter = new DateTimeButtons(fragment.talnolorContext, fragment, params);
            fragment.refreshViews();
        }

        // Earlier train search screens are popped before the new one is pushed under the same tag.
        navigator.popToScreen("trainsearch", false);
        navigator.pushScreenWithTag(fragment, null, "trainsearch", 12);

        return true;
    }
}
