/*
 * Home module that pages through nearby stops for the favourite connections. Each location update
 * starts a thread that only forwards to the main thread. There the adapter loads stops for a found
 * position, or an error text is chosen for the other states, and showResult swaps between the
 * pager and the error text.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.base.ScreenHost;
import app.home.adapter.NearbyStopsPagerAdapter;
import app.home.departures.FavoriteConnectionFragment;
import app.home.modules.LocationListener;
import app.location.tracking.LocationFix;
import app.util.AppUtils;

import de.talnolor.android.R;

public class HomeModuleFavoriteConnectionsView extends HomeModulePagerView implements LocationListener {

    public NearbyStopsPagerAdapter adapter;

    public ScreenHost navigation;

    public FrameLayout contentFrame;

    public TextView errorText;

    public HomeModuleFavoriteConnectionsView(Context context) {
        super(context);
        setupViews(R.layout.haf_view_home_module_favorite_connections,
                de.talnolor.common.R.id.home_module_favorite_connections_pager,
                de.talnolor.common.R.id.home_module_favorite_connections_page_indicator);
        contentFrame = findViewById(de.talnolor.common.R.id.home_module_favorite_connections_content);
        errorText = findViewById(de.talnolor.common.R.id.home_module_error_text);
    }

    /**
     * Success hides the error and shows the pager; failure shows the message and hides the pager.
     * Both paths then reset the pager position.
     */
    public static void showResult(HomeModuleFavoriteConnectionsView module, boolean success, String message) {
        if (success) {
            if (module.errorText != null)
                module.errorText.setVisibility(View.GONE);
            module.setPagerVisible(true);
        }
        else {
            if (module.errorText != null) {
                module.errorText.setVisibility(View.VISIBLE);
                module.errorText.setText(message);
            }
            module.setPagerVisible(false);
        }

        module.resetPosition(false);
        // In right-to-left layouts the first page is the last index, so an adapter with 4 pages
        // jumps to item 3.
        if (AppUtils.isRightToLeft(module.getContext()))
            module.pager.setCurrentItem(module.adapter.getCount() - 1);
    }

    public class LocationSearchTask implements Runnable {

        public final LocationListener.LocationState state;
        public final LocationFix fix;

        public LocationSearchTask(LocationListener.LocationState state, LocationFix fix) {
            this.state = state;
            this.fix = fix;
        }

        @Override
        public void run() {
            // The stop lookup and all view changes run on the main thread; the worker thread does
            // nothing else.
            AppUtils.runOnMainThread(new LocationResultTask(this));
        }

    }

    public class LocationResultTask implements Runnable {

        public final LocationSearchTask searchTask;

        public LocationResultTask(LocationSearchTask searchTask) {
            this.searchTask = searchTask;
        }

        @Override
        public void run() {
            if (searchTask.state == LocationListener.LocationState.FOUND) {
                // A failed load, for example with no nearby stops, shows the "no favourite
                // connections" text instead of the pager.
                boolean success = adapter.loadNearby(searchTask.fix);
                if (success)
                    showResult(HomeModuleFavoriteConnectionsView.this, true, "");
                else
                    showResult(HomeModuleFavoriteConnectionsView.this, false, navigation.getContext().getResources().getString(de.talnolor.common.R.string.haf_favorite_connections_no));
                return;
            }
            // Any state that is not FOUND lands here. The state with ordinal 1 gets
            // haf_gps_off_hint and every other state gets haf_gps_not_found, so reordering
            // LocationState changes which text appears.
            int errorResId = searchTask.state.ordinal() != 1
                    ? de.talnolor.common.R.string.haf_gps_not_found
                    : de.talnolor.common.R.string.haf_gps_off_hint;
            // Reads resources through navigation, so this throws if navigation was never set.
            showResult(HomeModuleFavoriteConnectionsView.this, false, navigation.getContext().getResources().getString(errorResId));
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (contentFrame != null && w != 0 && oldw == 0) {
            // set the height once, when the first width is known
            ViewGroup.LayoutParams params = contentFrame.getLayoutParams();
            params.height = FavoriteConnectionFragment.measureCardHeight(getContext(), w);
            contentFrame.setLayoutParams(params);
        }
    }

    @Override
    public void onLocationChanged(LocationFix fix, LocationListener.LocationState state, boolean needsRationale) {
       // Starts a new thread for every update, and results are shown in the order they reach the
       // main thread.
       Thread thread = new Thread(new LocationSearchTask(state, fix));
       thread.start();
    }

}
