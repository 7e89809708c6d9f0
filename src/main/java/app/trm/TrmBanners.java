/*
 * Drives banner display through one static TrmService, remembering the last screen and the
 * overview location. This means banners are only requested again when one of those changes.
 * showBanners requests top and bottom banners plus a popup, then reveals both containers.
 * hideBanners hides them for the current screen only. resetBanners forgets the screen so the next
 * show requests banners again.
 */
package app.trm;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.trm.TrmBannerPosition;
import de.talnolor.trm.TrmLocationType;
import de.talnolor.trm.TrmService;

public final class TrmBanners {
    public static TrmService service;
    public static TrmScreen currentScreen;
    public static GeoPoint overviewLocationPoint;

    static {
        try {
            service = (TrmService) Class.forName("de.talnolor.trm.SiemensTrmService").newInstance();
        } catch (Exception ex) {
            service = new NoOpTrmService();
        }
    }

    public static void showBanners(Activity activity, TrmState state) {
        // Banners are refreshed when the screen changes. On the connection overview they are also
        // refreshed when the location's point differs from the stored one, which is always the
        // case the first time, while it is null.
        if (state.screen != currentScreen
                || state.screen == TrmScreen.CONNECTION_OVERVIEW
                && state.location != null
                && !state.location.getPoint().equals(overviewLocationPoint)) {

            currentScreen = state.screen;
            if (currentScreen == TrmScreen.CONNECTION_OVERVIEW && state.location != null) {
                overviewLocationPoint = state.location.getPoint();
            }

            String screenName = state.screen.toString();
            TrmLocationType locationType = state.locationType;
            Location location = state.location;
            // Position names are the screen name plus a suffix; for HOME these are HOME_TOP,
            // HOME_BOTTOM and HOME_POP. valueOf throws IllegalArgumentException if any of these
            // constants is missing.
            service.addBanner(activity, (ViewGroup) activity.findViewById(R.id.trm_main_banner_placeholder_top), TrmBannerPosition.valueOf(screenName + "_TOP"), locationType, location);
            service.addBanner(activity, (ViewGroup) activity.findViewById(R.id.trm_main_banner_placeholder_bottom), TrmBannerPosition.valueOf(screenName + "_BOTTOM"), locationType, location);
            service.showPopup(activity, TrmBannerPosition.valueOf(screenName + "_POP"), locationType, location);
        }

        // The containers are revealed on every call, even when no banners were requested again.
        activity.findViewById(R.id.trm_main_container_top).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.trm_main_container_bottom).setVisibility(View.VISIBLE);
    }

    public static void hideBanners(Activity activity, TrmState state) {
        // A state for another screen does nothing, so hiding an older screen cannot hide a newer
        // screen's banners. currentScreen is kept, so showing the same screen again only reveals
        // the containers.
        if (state.screen != currentScreen) {
            return;
        }
        activity.findViewById(R.id.trm_main_container_top).setVisibility(View.GONE);
        activity.findViewById(R.id.trm_main_container_bottom).setVisibility(View.GONE);
    }

    public static void resetBanners(Activity activity) {
        currentScreen = null;
        View top = activity.findViewById(R.id.trm_main_container_top);
        if (top != null) {
            top.setVisibility(View.GONE);
        }
        View bottom = activity.findViewById(R.id.trm_main_container_bottom);
        if (bottom != null) {
            bottom.setVisibility(View.GONE);
        }
    }
}
