/*
 * Implements TrmService with every method doing nothing and getTrmFragment returning null.
 * TrmBanners falls back to it when its reflective load fails, so callers can always call the
 * service without a null check. They must, however, handle a null fragment.
 */
package app.trm;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.ViewGroup;

import de.talnolor.data.Location;
import de.talnolor.ticketing.TicketEosConnector;
import de.talnolor.trm.TrmBannerPosition;
import de.talnolor.trm.TrmLocationType;
import de.talnolor.trm.TrmService;

import java.util.Map;

public class NoOpTrmService implements TrmService {
    @Override
    public void addBanner(Activity activity, ViewGroup viewGroup, TrmBannerPosition trmBannerPosition, TrmLocationType trmLocationType, Location location) {
    }

    @Override
    public void addLoyaltyBanner(Context context, ViewGroup viewGroup) {
    }

    @Override
    public void callCampaignsActivity(Context context) {
    }

    @Override
    public void callLoyaltyActivity(Context context) {
    }

    @Override
    public Fragment getTrmFragment(Context context, String classFromTrm) {
        return null;
    }

    @Override
    public void init(Context context, TicketEosConnector ticketEosConnector) {
    }

    @Override
    public void onFirebaseMessageReceived(Context context, Map<String, String> data) {
    }

    @Override
    public void onNewFirebaseToken(Context context, String newToken) {
    }

    @Override
    public void showPopup(Activity activity, TrmBannerPosition trmBannerPosition, TrmLocationType trmLocationType, Location location) {
    }
}
