/*
 * Shows the connection suggestions of a search as a pull-to-refresh list, with origin, destination
 * and time labels, a date-time button, and earlier and later buttons. The view is inflated and its
 * click handlers are wired only once. Later onCreateView calls reuse that view but bind every
 * label and button to the overview view model again and re-register the list, loading and error
 * observers. Button clicks go to the SearchController, and tapping a row publishes that connection
 * as a successful result and opens the details screen on top of this one.
 */
package app.overview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.format.UiHelpers;
import app.privania.ContextHolder;
import app.privania.SearchController;
import app.privania.ServiceRegistry;
import app.calrotro.details.ConnectionDetailsFragment;
import app.push.Connection;
import app.push.DateTime;
import app.push.Result;
import app.search.t2.RequestParams;
import app.tooltip.TooltipEntry;
import app.tooltip.TooltipManager;
import app.ui.BaseFragment;
import app.ui.LiveDataBindingFragment;
import app.util.AppUtils;
import app.util.ViewUtils;
import app.screens.DateTimePickerDialog;

import de.talnolor.common.R;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for showing a list of connection suggestions.
 */
public class ConnectionOverviewFragment extends LiveDataBindingFragment {

    public final ServiceRegistry stateProvider;
    public final SearchController controller;

    public TextView errorText;
    public Button dateTimeButton;
    public Button earlierButton;
    public Button laterButton;
    public View contentView;
    public SwipeRefreshLayout swipeRefresh;

    public ConnectionAdapter adapter;

    public ConnectionOverviewFragment(BaseFragment parent, ServiceRegistry stateProvider, SearchController controller) {
        this.stateProvider = stateProvider;
        this.controller = controller;
        requestMenuSetup();
        scheduleShow(parent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is kept in contentView and reused, so the listeners below are attached once per
        // fragment instance rather than on every onCreateView call.
        if (contentView == null) {

            setTitle(requireContext().getString(R.string.haf_title_conn_overview));
            contentView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_kids_app_overview, container, false);

            swipeRefresh = contentView.findViewById(R.id.swipe_refresh);

            dateTimeButton = contentView.findViewById(R.id.button_datetime);
            earlierButton = contentView.findViewById(R.id.button_earlier);
            laterButton = contentView.findViewById(R.id.button_later);
            errorText = contentView.findViewById(R.id.text_connection_error);

            if (swipeRefresh != null) {
                // A pull hands straight to the controller; the spinner is turned off only through
                // the loading observer further down.
                swipeRefresh.setOnRefreshListener(controller::refresh);
                ViewUtils.setAccentColors(swipeRefresh);
            }
            if (dateTimeButton != null) {
                dateTimeButton.setOnClickListener(v -> {
                    // The picker opens only once a search has been made, but the tooltip is
                    // dismissed on every tap.
                    RequestParams params = controller.searchResult;
                    if (params != null) {
                        DateTime requestTime = params.requestTime == null ? new DateTime() : params.requestTime;
                        // The picker starts from the requested time, or from a default-constructed
                        // DateTime when the request has none, and from the search's departure
                        // flag; a listener created on the controller receives the chosen time.
                        DateTimePickerDialog dialog = new DateTimePickerDialog(this, controller.new SelectionListener(true), requestTime, controller.searchResult.departureFlag);
                        controller.viewNavigation.setCurrentScreen(dialog);
                    }

                    TooltipManager tooltipManager = getTooltips();
                    if (tooltipManager != null) {
                        tooltipManager.dismissByKey(getString(de.talnolor.android.R.string.haf_tooltip_overview_timepicker_key));
                    }

                });
            }

            if (earlierButton != null) {
                // The earlier button passes false and the later button passes true to the same
                // scrolling call.
                earlierButton.setOnClickListener(v -> controller.scrollResults(false));
            }

            if (laterButton != null) {
                laterButton.setOnClickListener(v -> controller.scrollResults(true));
            }

            ViewUtils.setAccentColors(swipeRefresh);
        }

        // The bindings from here on run on every onCreateView call, so a reused view is attached
        // to this fragment's lifecycle again.
        TextView startTextView = contentView.findViewById(R.id.text_start);
        MutableLiveData start = stateProvider.getViewModel().originText;
        if (startTextView != null) {
            UiHelpers.bindTextView(startTextView, this, start);
        }

        TextView targetTextView = contentView.findViewById(R.id.text_target);
        MutableLiveData target = stateProvider.getViewModel().destinationText;
        if (targetTextView != null) {
            UiHelpers.bindTextView(targetTextView, this, target);
        }

        MutableLiveData dateTime = stateProvider.getViewModel().timeText;
        if (dateTimeButton != null) {
            UiHelpers.bindTextView(dateTimeButton, this, dateTime);
        }

        // The paging buttons appear only once a finished result with connections exists, and they
        // are enabled only when that result is not an error.
        MutableLiveData<Boolean> isArrivalVisible = stateProvider.getOverviewViewModel().hasResult;
        if (earlierButton != null) {
            UiHelpers.bindVisibility(earlierButton, this, isArrivalVisible);
        }
        if (laterButton != null) {
            UiHelpers.bindVisibility(laterButton, this, isArrivalVisible);
        }

        MutableLiveData<Boolean> earlierFutureEnabled = stateProvider.getOverviewViewModel().isSuccess;
        if (earlierButton != null) {
            UiHelpers.bindEnabled(earlierButton, this, earlierFutureEnabled);
        }
        if (laterButton != null) {
            UiHelpers.bindEnabled(laterButton, this, earlierFutureEnabled);
        }

        // The date-time button is hidden while a search is loading.
        MutableLiveData<Boolean> widgetsLoading = stateProvider.getOverviewViewModel().isNotLoading;
        if (dateTimeButton != null) {
            UiHelpers.bindVisibility(dateTimeButton, this, widgetsLoading);
        }

        MutableLiveData<Boolean> widgetsEnabled = stateProvider.getOverviewViewModel().enabled;
        if (dateTimeButton != null) {
            UiHelpers.bindEnabled(dateTimeButton, this, widgetsEnabled);
        }

        MutableLiveData<Boolean> errorTextVisibility = stateProvider.getOverviewViewModel().empty;
        if (errorText != null) {
            UiHelpers.bindEnabled(errorText, this, errorTextVisibility);
        }

        MutableLiveData<CharSequence> errorTextMessage = stateProvider.getOverviewViewModel().message;
        if (errorText != null) {
            UiHelpers.bindTextView(errorText, this, errorTextMessage);
        }

        // Clearing this fragment's own observers first keeps a repeated onCreateView from stacking
        // duplicates that would each update the list, spinner or toast.
        stateProvider.getOverviewViewModel().connection.removeObservers(this);
        stateProvider.getOverviewViewModel().loading.removeObservers(this);
        stateProvider.getOverviewViewModel().errorMessage.liveData.removeObservers(this);
        stateProvider.getOverviewViewModel().connection.observe(this, x -> {
            // The adapter is created on the first emission and kept in the field, so the
            // RecyclerView is given its adapter only once.
            if (adapter == null) {
                adapter = new ConnectionAdapter(new ContextHolder(requireContext()));
                // On a tap the connection is posted as a successful partial result, and the
                // details view model is told on the main thread to observe that same LiveData
                // before the details screen is pushed.
                adapter.clickListener = (connection) -> {
                    // publish the selected connection and open its details
                    controller.partialResultData.postValue(Result.success(connection));
                    app.calrotro.details.ConnectionViewModel detailsViewModel = controller.provider.getDetailsViewModel();
                    LiveData result = controller.partialResultData;
                    AppUtils.runOnMainThread(() -> detailsViewModel.observeConnection(result));
                    ConnectionDetailsFragment detailsFragment = new ConnectionDetailsFragment(this, controller.provider, controller);
                    controller.viewNavigation.pushScreen(detailsFragment, this, 7);
                };
                RecyclerView connectionList = contentView.findViewById(R.id.list_connection);
                connectionList.setAdapter(adapter);
            }

            List<Connection> oldValue = adapter.connections;
            // The connections are copied out of the ConnectionList into a new list; a null value
            // gives an empty list, which clears all rows.
            List<Connection> newValue = new ArrayList<>();
            if (x != null) {
                for (int i = 0; i < x.getCount(); i++) {
                    newValue.add(x.getConnectionAt(i));
                }
            }

            adapter.connections = newValue;

            // Before any list is set there is nothing to diff against, so the first emission
            // refreshes everything; later emissions dispatch item-level changes from DiffUtil,
            // with move detection on.
            if (oldValue == null) {
                adapter.notifyDataSetChanged();
            } else {
                DiffUtil.calculateDiff(new ConnectionAdapter.DiffCallback(oldValue, newValue), true).dispatchUpdatesTo(adapter);
            }
        });

        stateProvider.getOverviewViewModel().loading.observe(this, x -> {
            if (swipeRefresh != null) {
                // A null loading value counts as not loading, so the spinner stops.
                swipeRefresh.setRefreshing(x != null ? x : false);
            }
        });

        // Each error event from the view model is shown as a short toast.
        stateProvider.getOverviewViewModel().errorMessage.observe(this, x -> Toast.makeText(getContext(), x, Toast.LENGTH_SHORT).show());

        return contentView;
    }

    @Override
    public void markPaused() {
        resumed = false;
    }

    @Override
    public void markResumed() {
        // Two tooltips are queued each time the screen resumes: one covering the whole screen and
        // one anchored to the date-time button, whose key is the same one that the button's click
        // dismisses.
        TooltipManager tooltipManager = getTooltips();
        if (tooltipManager != null) {
            tooltipManager.enqueue(getString(de.talnolor.android.R.string.haf_tooltip_overview_screen_key),
                    TooltipEntry.Anchor.SCREEN, null, 0, null, 0, 0);
            tooltipManager.enqueue(getString(de.talnolor.android.R.string.haf_tooltip_overview_timepicker_key),
                    TooltipEntry.Anchor.TARGETED, dateTimeButton, 0, null, 0, 1);
        }
        super.markResumed();
    }

}
