/*
 * Contract for a TRM integration: setup with a ticketing connector, loyalty and campaign screens,
 * banners and popups chosen by bar position and location, Firebase push token and message
 * handling, and fragment lookup by a string.
 */
package de.talnolor.trm;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.ViewGroup;

import de.talnolor.data.Location;
import de.talnolor.ticketing.TicketEosConnector;

import java.util.Map;

public interface TrmService {


    /**
     * Initializes the TrmService.
     *
     * @param context          Context
     * @param ticketEosHandler the ticketing connector
     */
    void init(Context context, TicketEosConnector ticketEosHandler);


    void addLoyaltyBanner(Context context, ViewGroup list);

    void callLoyaltyActivity(Context context);

    /**
     * Banners and popups receive a TrmLocationType along with the Location, for example NONE when
     * no location applies.
     */
    void addBanner(Activity activity, ViewGroup container, TrmBannerPosition position, TrmLocationType locationType, Location location);

    void showPopup(Activity activity, TrmBannerPosition position, TrmLocationType locationType, Location location);

    void callCampaignsActivity(Context context);

    /**
     * Forward a refreshed push token and the key-value data of an incoming push message.
     */
    void onNewFirebaseToken(Context context, String newToken);

    void onFirebaseMessageReceived(Context context, Map<String, String> data);


    Fragment getTrmFragment(Context context, String classFromTrm);
}
