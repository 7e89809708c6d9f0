/*
 * Runs station table searches for one direction and publishes their state as live data.
 * SearchRunner builds a search provider from the current query on first use and posts whether it
 * can switch sources. Through a listener it forwards loaded and updated walks, cancellations and
 * errors into this direction's result live data. search picks the active source by mode, then
 * posts a loading result and refreshes, or posts an error text. The static helpers build loading
 * and error results that can carry over the walk already shown.
 */
package app.stationtable2;

import de.talnolor.data.TalnolorDataTypes;

import android.content.Context;

import app.base.AppConfig;
import app.format.UiHelpers;
import app.push.DateTime;
import app.push.Result;
import app.push.Walk;
import app.request.p2w.RelationLoadCallback;
import app.search.t2.RequestParams;
import app.search.t2.ServiceResult;
import app.wellalin.options.AppContextHolder;
import app.wellalin.options.StationTableOptionsViewModel;
import app.stationtable.StationTableData;
import app.stationtable4.StationTableListener;
import app.stationtable4.StationTableQuery;
import app.stationtable4.StationTableSearchBase;
import app.stationtable4.SwitchingSearch;
import app.ui.binding.ThreadSafeLiveData;
import app.util.ViewUtils;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes.SearchMode;

/**
 * Holds the search state of one station table direction; departures picks the inbound query and
 * departure result, otherwise the outbound query and arrival result.
 */
public class SearchViewModel {
    /**
     * This is created on first use by getSearchActions, so read it through that getter rather than
     * directly.
     */
    public StationTableViewModel searchActions;
    public final StationTableData config;
    public final boolean departures;
    public final SearchRunner searchRunner;
    public final ContextHolder settings;
    /**
     * All four flags start false and are changed with postValue from the runner, so they may be
     * updated from any thread.
     */
    public final androidx.lifecycle.MutableLiveData<Boolean> isFilterable;
    public final androidx.lifecycle.MutableLiveData<Boolean> isOfflineFallback;
    public final androidx.lifecycle.MutableLiveData<Boolean> isOnlineOnlyAvailable;
    public final androidx.lifecycle.MutableLiveData<Boolean> isRequestPending;
    /**
     * It is built over the same query live data that getResults returns for this direction.
     */
    public final StationTableOptionsViewModel resultsPresenter;

    public class SearchRunner {
        public StationTableSearchBase provider;
        public final Context context;

        /**
         * This clears isRequestPending on cancel, error or finish. On error it runs the base
         * handling first.
         */
        public class PendingResetCallback extends RelationLoadCallback {
            public PendingResetCallback() {
                super(SearchRunner.this.context);
            }

            @Override
            public void onCancel() {
                resetPending();
            }

            @Override
            public void onError(ServiceResult serviceResult) {
                super.onError(serviceResult);
                resetPending();
            }

            @Override
            public void onFinish() {
                resetPending();
            }

            public final void resetPending() {
                SearchViewModel.this.isRequestPending.postValue(Boolean.valueOf(false));
            }
        }

        public SearchRunner(Context context) {
            this.context = context;
        }

        /**
         * Does nothing once a provider exists or while there is no query. The provider therefore
         * comes from the first non-null query and is not rebuilt when the query changes later.
         */
        public final void initProvider() {
            StationTableQuery stationTableQuery = SearchViewModel.this.getResults().getValue();
            if (this.provider == null && stationTableQuery != null) {
                this.provider = g.y.ScreenHelpers.createStationTableSearch(this.context, stationTableQuery);
                SwitchingSearch onlineOnlySearch = null;
                SwitchingSearch switching = this.provider instanceof SwitchingSearch ? (SwitchingSearch) this.provider : null;
                // Only a SwitchingSearch can change its source, so filterability follows this
                // instanceof test.
                SearchViewModel.this.isFilterable.postValue(Boolean.valueOf(switching != null));
                androidx.lifecycle.MutableLiveData<Boolean> onlineOnlyAvailable = SearchViewModel.this.isOnlineOnlyAvailable;
                // The online-only option is offered only when the switching search's second part
                // builds a successful result.
                if (switching != null && switching.second.buildResult().isSuccess()) {
                    onlineOnlySearch = switching;
                }
                onlineOnlyAvailable.postValue(Boolean.valueOf(onlineOnlySearch != null));
                // Cancel and error events post error results that keep the current walk. Data and
                // finish events are ignored.
                this.provider.addListener(new StationTableListener() {
                    @Override
                    public void onLoaded(Walk walk) {
                        SearchViewModel.this.getMessageResults().postValue(Result.success(walk));
                    }

                    @Override
                    public void onUpdated(Walk walk) {
                        SearchViewModel.this.getMessageResults().postValue(Result.success(walk));
                    }

                    @Override
                    public void onCancel() {
                        SearchViewModel.setMessageText(SearchViewModel.this, SearchRunner.this.context.getString(R.string.haf_search_cancelled), true);
                    }

                    @Override
                    public void onError(ServiceResult serviceResult) {
                        SearchViewModel.setMessageText(SearchViewModel.this, UiHelpers.getErrorText(SearchRunner.this.context, serviceResult), true);
                    }

                    @Override
                    public void onData(byte[] data) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }
        }

        /**
         * If REQUEST_NOW_SETS_NOW_MODE is false, a request time in the past is moved to now and
         * the table reloads, so 10:00 becomes 10:05 when it is 10:05. Otherwise a reload happens
         * only when the query has no request time. Either way an online-preferred search follows
         * and keeps the shown walk.
         */
        public void searchNow() {
            RequestParams stationTableQuery = SearchViewModel.this.getResults().getValue();
            if (!AppConfig.instance.settings.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true) && stationTableQuery != null) {
                // Move a request time that lies in the past forward to now
                DateTime dateTime = new DateTime();
                DateTime requestTime = stationTableQuery.requestTime;
                if (requestTime != null && dateTime.getMillis() > requestTime.getMillis()) {
                    stationTableQuery.setDateTime(dateTime, false);
                }
                SearchViewModel.this.getSearchActions().reload();
            } else if (stationTableQuery != null && stationTableQuery.requestTime == null) {
                SearchViewModel.this.getSearchActions().reload();
            }
            search(TalnolorDataTypes.SearchMode.ONLINE_PREFERRED, true);
        }

        /**
         * Synchronized so concurrent calls do not interleave provider creation and source
         * switching. Without a provider it posts an error result with empty text and returns.
         */
        public synchronized void search(TalnolorDataTypes.SearchMode searchMode, boolean keepWalk) {
            ServiceResult serviceResult;
            initProvider();
            if (this.provider == null) {
                SearchViewModel.setMessageText(SearchViewModel.this, "", keepWalk);
                return;
            }
            // Online modes call switchActive(false) first and offline modes call
            // switchActive(true) first. Non-switching providers leave the result null.
            if (searchMode == TalnolorDataTypes.SearchMode.ONLINE_ONLY) {
                if (this.provider instanceof SwitchingSearch) {
                    serviceResult = ((SwitchingSearch) this.provider).switchActive(false);
                } else {
                    serviceResult = null;
                }
            } else if (searchMode == TalnolorDataTypes.SearchMode.ONLINE_PREFERRED) {
                serviceResult = null;
                if (this.provider instanceof SwitchingSearch) {
                    serviceResult = ((SwitchingSearch) this.provider).switchActive(false);
                    if (serviceResult.hasError()) {
                        serviceResult = ((SwitchingSearch) this.provider).switchActive(true);
                        ViewUtils.showToast(this.context, this.context.getResources().getString(R.string.haf_offline_fallback_hint), false);
                    }
                }
            } else if (searchMode == TalnolorDataTypes.SearchMode.OFFLINE_PREFERRED) {
                serviceResult = null;
                if (this.provider instanceof SwitchingSearch) {
                    serviceResult = ((SwitchingSearch) this.provider).switchActive(true);
                    if (serviceResult.hasError()) {
                        serviceResult = ((SwitchingSearch) this.provider).switchActive(false);
                    }
                }
            } else {
                // OFFLINE_ONLY discards the switch result and any other mode switches nothing.
                // Both therefore reach the refresh path with a null result.
                serviceResult = null;
                if (searchMode == TalnolorDataTypes.SearchMode.OFFLINE_ONLY && (this.provider instanceof SwitchingSearch)) {
                    ((SwitchingSearch) this.provider).switchActive(true);
                }
            }
            // A null result counts as success.
            if (serviceResult == null || !serviceResult.hasError()) {
                androidx.lifecycle.MutableLiveData<Boolean> offlineFallback = SearchViewModel.this.isOfflineFallback;
                // For a non-switching provider this is false; otherwise it is whatever isRemote
                // reports.
                boolean remote = (this.provider instanceof SwitchingSearch) && ((SwitchingSearch) this.provider).isRemote();
                offlineFallback.postValue(Boolean.valueOf(remote));
                SearchViewModel.updateMessage(SearchViewModel.this, keepWalk);
                this.provider.refresh();
            } else {
                SearchViewModel.setMessageText(SearchViewModel.this, UiHelpers.getErrorText(this.context, serviceResult), true);
            }
        }
    }

    public SearchViewModel(Context context, StationTableData stationTableData, boolean departures) {
        Boolean valueOf = Boolean.valueOf(false);
        this.isFilterable = new ThreadSafeLiveData<>(valueOf);
        this.isOnlineOnlyAvailable = new ThreadSafeLiveData<>(valueOf);
        this.isOfflineFallback = new ThreadSafeLiveData<>(valueOf);
        this.isRequestPending = new ThreadSafeLiveData<>(valueOf);
        this.config = stationTableData;
        this.departures = departures;
        // The runner and its provider hold the application context, not the context passed in.
        this.searchRunner = new SearchRunner(context.getApplicationContext());
        this.settings = new ContextHolder(context);
        this.resultsPresenter = new StationTableOptionsViewModel(getResults(), new AppContextHolder(context));
    }

    public androidx.lifecycle.MutableLiveData<StationTableQuery> getResults() {
        if (this.departures) {
            return this.config.inboundFilter;
        }
        return this.config.outboundFilter;
    }

    public androidx.lifecycle.MutableLiveData<Result<Walk>> getMessageResults() {
        if (this.departures) {
            return this.config.departureResult;
        }
        return this.config.arrivalResult;
    }

    /**
     * Posts a loading result. With keepWalk and a current result, that result's walk is carried
     * over; otherwise the walk is null.
     */
    public static void updateMessage(SearchViewModel searchViewModel, boolean keepWalk) {
        Walk walk = null;
        Result result = (Result) searchViewModel.getMessageResults().getValue();
        if (keepWalk && result != null) {
            walk = (Walk) result.value;
        }
        Result loading = Result.loading(walk);
        searchViewModel.getMessageResults().postValue(loading);
    }

    /**
     * Uses the same carry-over rule as updateMessage but posts an error result with the given
     * message.
     */
    public static void setMessageText(SearchViewModel searchViewModel, CharSequence message, boolean keepWalk) {
        Walk walk = null;
        Result result = (Result) searchViewModel.getMessageResults().getValue();
        if (keepWalk && result != null) {
            walk = (Walk) result.value;
        }
        Result error = Result.error(message, walk);
        searchViewModel.getMessageResults().postValue(error);
    }

    /**
     * Creates the actions once and reuses them. This is not synchronized.
     */
    public StationTableViewModel getSearchActions() {
        if (this.searchActions == null) {
            this.searchActions = new StationTableViewModel(this);
        }
        return this.searchActions;
    }
}
