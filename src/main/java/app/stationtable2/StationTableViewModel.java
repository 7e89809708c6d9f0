/*
 * Derives the station table's display state from the SearchViewModel's query (getResults) and its
 * message results (getMessageResults). Mapped live values give the journey list, the status, the
 * empty flag, the titles and the footer label. Two CombinedBooleanLiveData values combine the
 * filterability, loaded and connectivity flags. pageState is rebuilt by ListResultObserver when
 * the results or the secondary product-group count change, using the count as a bit mask to filter
 * journeys. title is rebuilt by TitleObserver from the query and the results.
 */
package app.stationtable2;

import androidx.lifecycle.Observer;

import androidx.lifecycle.LiveData;

import app.push.DateTime;
import app.push.Lane;
import app.push.Product;
import app.push.Result;
import app.push.Status;
import app.push.StopInfo;
import app.push.Walk;
import app.search.t2.RequestParams;
import app.stationtable4.StationTableQuery;
import app.format.UiHelpers;
import app.stationtable3.StationTableInput;
import app.ui.binding.CombinedBooleanLiveData;
import app.ui.binding.SingleLiveEvent;

import de.talnolor.common.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StationTableViewModel {
    public final LiveData<Walk> journeyList;
    public final androidx.lifecycle.MediatorLiveData<CharSequence> title = new androidx.lifecycle.MediatorLiveData<>();
    public final androidx.lifecycle.MediatorLiveData<StationTableInput> pageState;
    public final LiveData<Status> resultState;
    public final SingleLiveEvent<CharSequence> titleText = new SingleLiveEvent<>();
    public final CombinedBooleanLiveData viewState;
    public final CombinedBooleanLiveData altViewState;
    public final LiveData<String> laterLabel;
    public final LiveData<String> titleLabel;

    public SearchViewModel controller;

    public final LiveData<Boolean> emptyState;

    public StationTableViewModel(SearchViewModel controller) {
        this.controller = controller;

        // Maps to null while there is no result.
        journeyList = androidx.lifecycle.Transformations.map(controller.getMessageResults(), input -> input == null ? null : input.value);

        TitleObserver titleObserver = new TitleObserver();
        title.addSource(getWellaLin(), titleObserver);
        title.addSource(controller.getMessageResults(), titleObserver);

        resultState = androidx.lifecycle.Transformations.map(controller.getMessageResults(), input -> input == null ? null : input.status);
        // True only for a finished, non-loading result whose list is null or has zero size. No
        // result at all does not count as empty.
        emptyState = androidx.lifecycle.Transformations.map(controller.getMessageResults(), input -> input != null && input.status != Status.LOADING && (input.value == null || input.value.size() == 0));

        // True only when a query exists and it reports barrier-free.
        LiveData<Boolean> isFilterable = androidx.lifecycle.Transformations
                .map(controller.getResults(),
                        input -> input != null && input.isBarrierFree()
                );

        LiveData<Boolean> isLoaded = androidx.lifecycle.Transformations
                .map(resultState,
                        input -> input != null && input != Status.LOADING);

        // True when online-only search is unavailable or its availability is still null.
        LiveData<Boolean> isConnected = androidx.lifecycle.Transformations
                .map(controller.isOnlineOnlyAvailable,
                        input -> input == null || !input);

        // The two combined flags share three inputs and differ in the fourth: viewState uses
        // isConnected, while altViewState uses the offline-fallback flag.
        viewState = new CombinedBooleanLiveData(isFilterable, isLoaded,
                controller.isFilterable, isConnected);
        altViewState = new CombinedBooleanLiveData(isFilterable, isLoaded,
                controller.isFilterable, controller.isOfflineFallback);

        // A null query counts as departures, as in isDepartures.
        laterLabel = androidx.lifecycle.Transformations.map(getWellaLin(), token -> {
            boolean departures = token == null || token.departureFlag;
            return departures
                    ? this.controller.settings.context.getString(R.string.haf_later_departures)
                    : this.controller.settings.context.getString(R.string.haf_later_arrivals);
        });
        titleLabel = androidx.lifecycle.Transformations.map(getWellaLin(), token -> {
            boolean departures = token == null || token.departureFlag;
            return departures
                    ? this.controller.settings.context.getString(R.string.haf_title_stationtable_dep)
                    : this.controller.settings.context.getString(R.string.haf_title_stationtable_arr);
        });

        pageState = new androidx.lifecycle.MediatorLiveData<>();
        ListResultObserver cb = new ListResultObserver();
        pageState.addSource(controller.getMessageResults(), cb);
        // Also listens to secondaryCount, so changing the selected product groups refilters the
        // current list without a new search.
        pageState.addSource(controller.config.productGroups.secondaryCount, cb);
    }

    /**
     * Setting the query value to itself notifies its observers again. setValue has to be called on
     * the main thread.
     */
    public void reload() {
        controller.getResults().setValue(controller.getResults().getValue());
    }

    public LiveData<Result<Walk>> getResult() {
        return controller.getMessageResults();
    }

    public LiveData<StationTableQuery> getWellaLin() {
        return controller.getResults();
    }

    public final boolean isDepartures() {
        return getWellaLin().getValue() == null ||
                getWellaLin().getValue().departureFlag;
    }

    /**
     * Filters the current journeys by the selected product groups and publishes the page state.
     */
    public class ListResultObserver implements Observer {
        @Override
        public void onChanged(Object input) {
            // Starts from the last mapped list, because a count change can trigger this observer
            // without a new result.
            Walk stations = journeyList.getValue();

            if (input instanceof Result) {
                Result<?> message = (Result<?>) input;
                Object value = message.value;

                // A loading result for the list already on the page leaves the page unchanged. A
                // loading result with a different list continues with journeyList's value.
                if (message.status == Status.LOADING) {
                    StationTableInput immutableValue = pageState.getValue();

                    // Still loading the list that is already shown
                    if (value instanceof Walk && immutableValue != null && value.equals(immutableValue.journey)) {
                        return;
                    }
                } else if (value instanceof Walk) {
                    stations = (Walk) value;
                }
            }

            DateTime date = null;
            List<Lane> journeys = new ArrayList<>();
            boolean hasTimes = false;

            if (stations != null) {
                // The mask comes from secondaryCount, else from primaryCount, else it is 0.
                // Example: mask 6 keeps lanes whose order has bit 2 or bit 4 set, such as order 4,
                // and drops order 1. Mask 0 keeps every lane.
                int routeOrder;

                if (controller.config.productGroups.secondaryCount.getValue() != null) {
                    routeOrder = controller.config.productGroups.secondaryCount.getValue();
                } else if (controller.config.productGroups.primaryCount.getValue() != null) {
                    routeOrder = controller.config.productGroups.primaryCount.getValue();
                } else {
                    routeOrder = 0;
                }

                ArrayList<Lane> filteredList = new ArrayList<>();
                if (routeOrder == 0) {
                    for (int i = 0; i < stations.size(); ++i) {
                        filteredList.add(stations.get(i));
                    }
                } else {
                    for (int i = 0; i < stations.size(); ++i) {
                        Lane sl = stations.get(i);
                        if ((sl.getOrder() & routeOrder) != 0) {
                            filteredList.add(sl);
                        }
                    }
                }

                journeys = filteredList;
            }

            // The page gets a read-only view of the filtered list, with the unfiltered stations
            // passed alongside.
            List<Lane> userList = Collections.unmodifiableList(journeys);

            if (getWellaLin().getValue() != null) {
                date = getWellaLin().getValue().requestTime;
            }

            boolean departures = isDepartures();

            // Set as soon as any kept journey fails UiHelpers.matchesDay against the query's
            // request time for the current direction. The date is null when there is no query.
            boolean hasOtherDays = false;
            for (Object journey : journeys) {
                if (!UiHelpers.matchesDay((Lane) journey, date, departures)) {
                    hasOtherDays = true;
                    break;
                }
            }

            // hasTimes stays false without a query.
            if (getWellaLin().getValue() != null) {
                boolean ds = isDepartures();

                for (Object journey : journeys) {
                    StopInfo st = ((Lane) journey).getEnd();
                    // Departures check the realtime departure time, arrivals the realtime arrival time; a negative
                    // value means none.
                    if (ds ? st.getRealtimeDepartureTime() >= 0 : st.getRealtimeArrivalTime() >= 0) {
                        hasTimes = true;
                        break;
                    }
                }
            }

            // Uses setValue, which is safe here because MediatorLiveData delivers source changes
            // on the main thread.
            pageState.setValue(new StationTableInput(stations, userList, hasOtherDays, hasTimes));
        }
    }

    /**
     * Sets the text for an empty result list and posts error messages of non-empty results.
     */
    public class TitleObserver implements Observer {
        @Override
        public void onChanged(Object input) {
            Result<Walk> message = controller.getMessageResults().getValue();
            RequestParams result = controller.getResults().getValue();

            CharSequence title = message != null ? message.errorMessage : null;
            // Without an error, the title is the no-departures or no-arrivals text; a null query
            // counts as departures.
            if (title == null) {
                boolean departures = result == null || result.departureFlag;
                title = departures
                        ? controller.settings.context.getString(R.string.haf_no_departures)
                        : controller.settings.context.getString(R.string.haf_no_arrivals);
            } else if (message.value != null) {
                titleText.setValue(message.errorMessage);
            }

            // Posted, so the title updates asynchronously, unlike the page state.
            StationTableViewModel.this.title.postValue(title);
        }
    }
}
