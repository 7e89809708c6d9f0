/*
 * Shows the details of one connection: a list of its stops and rides, the origin and destination
 * texts, a swipe-to-refresh and a button that starts navigation. The data comes from the view
 * models in the registry. onCreateView binds the texts and the button's enabled state and attaches
 * three observers: ConnectionObserver fills the adapter, RefreshObserver drives the refresh
 * spinner and ToastObserver shows errors. Swiping runs RefreshListener to search again, and the
 * button runs NavigationClickListener. The optional menu action opens the connection on a map
 * through the controller.
 */
package app.calrotro.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.AppConfig;
import app.format.UiHelpers;
import app.privania.SearchController;
import app.privania.ServiceRegistry;
import app.push.Connection;
import app.ui.BaseFragment;
import app.ui.LiveDataBindingFragment;
import app.util.ViewUtils;

import de.talnolor.common.R;

public class ConnectionDetailsFragment extends LiveDataBindingFragment {
    public final ServiceRegistry registry;
    public final SearchController controller;
    public View rootView;
    public SwipeRefreshLayout swipeRefresh;
    public KidsJourneyAdapter adapter;
    public View fab;

    /**
     * The constructor queues the fragment to be shown from parent. It adds the map menu action
     * only when CALROTRO_MAP_ENABLED is set, so whether the action exists is fixed when the
     * fragment is created.
     */
    public ConnectionDetailsFragment(
            BaseFragment parent, ServiceRegistry registry,
            @NonNull SearchController controller) {
        this.registry = registry;
        this.controller = controller;
        scheduleShow(parent);

        // setup action menu
        requestMenuSetup();

        if (AppConfig.instance.settings.getBoolean("CALROTRO_MAP_ENABLED", false)) {
            addMenuActionWithIcon(R.string.haf_action_kids_mobility_map,
                    de.talnolor.android.R.drawable.haf_action_mobility_map, 0, this::openMobilityMap);
        }
    }

    /**
     * Does nothing until a connection has been loaded; the map is shown with the fragment's
     * current title.
     */
    public final void openMobilityMap() {
        Connection connection = registry.getDetailsViewModel().connection.getValue();
        if (connection != null) {
            controller.showOnMap(this, connection, title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only once and reused when the view is created again. The
        // listeners set here are therefore attached a single time, while the bindings below are
        // repeated.
        if (rootView == null) {
            setTitle(getContext().getString(R.string.haf_title_conn_details));

            rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_kids_app_details, container, false);
            swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
            fab = rootView.findViewById(R.id.fab_start_navigation);
            if (swipeRefresh != null) {
                swipeRefresh.setOnRefreshListener(new RefreshListener(this));
                ViewUtils.setAccentColors(swipeRefresh);
            }
            if (fab != null) {
                fab.setOnClickListener(new NavigationClickListener(this));
            }
            ViewUtils.setAccentColors(swipeRefresh);
        }

        // Bindings are added again every time the view is created, each tied to this fragment; the
        // search cache's observers of an earlier view are removed before they are added again.
        TextView startView = rootView.findViewById(R.id.text_start);
        MutableLiveData<String> startText = registry.getViewModel().originText;
        if (startView != null) {
            UiHelpers.bindTextView(startView, this, startText);
        }
        TextView viaView = rootView.findViewById(R.id.text_target);
        MutableLiveData<String> viaText = registry.getViewModel().destinationText;
        if (viaView != null) {
            UiHelpers.bindTextView(viaView, this, viaText);
        }

        // The navigation button is enabled only while cancellable is true. The details view model
        // sets it when the latest result holds a connection that is not cancelled.
        MutableLiveData<Boolean> cancellable = registry.getDetailsViewModel().cancellable;

        if (fab != null) {
            UiHelpers.bindEnabled(fab, this, cancellable);
        }

        registry.getDetailsViewModel().connection.removeObservers(this);
        registry.getDetailsViewModel().loading.removeObservers(this);
        registry.getDetailsViewModel().errorMessage.liveData.removeObservers(this);
        registry.getDetailsViewModel().connection.observe(this, new ConnectionObserver(this));
        registry.getDetailsViewModel().loading.observe(this, new RefreshObserver(this));
        registry.getDetailsViewModel().errorMessage.observe(this, new ToastObserver(this));

        return rootView;
    }

}
