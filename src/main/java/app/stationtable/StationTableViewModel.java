package app.stationtable;

import androidx.lifecycle.LiveData;

import app.base.AppConfig;
import app.config.messages.MessagesMapping;
import app.connection.details.ViewListAdapter;
import app.location.map.LocationModel;
import app.push.MessageSource;
import app.push.Result;
import app.push.Walk;
import app.ui.binding.CombinedBooleanLiveData;
import app.ui.binding.ThreadSafeLiveData;

import g.c.a.c.a;
import g.o.q;
import g.o.s;
import g.o.t;

/**
 * Holds the live state of a station table: the board type, the filter state, and the entry
 * published to the views.
 */
public class StationTableViewModel {
    public final StationTableData data;

    public final s<BoardType> boardType = new s<>();

    public final s<Boolean> filterEnabled = new ThreadSafeLiveData<>(false);

    /**
     * If enabled, product filters can be shown based on the backend's response.
     */
    public final q<Boolean> filterAvailable;

    public q<LocationModel> entryLive = new q<>();
    public final LocationModel entry;

    public StationTableViewModel(StationTableData data, LocationModel entry) {
        this.data = data;

        this.entry = entry;

        // Every board type change rewires the sources of entryLive and filterAvailable through
        // BoardTypeObserver.
        entryLive.a(this.boardType, new BoardTypeObserver());
        // Products are shown only when both inputs are true: the board type allows grouping and
        // the filter is off.
        showProducts = new CombinedBooleanLiveData(
                f.a.b.b.a.a(this.boardType, new a<BoardType, Boolean>() {
                    // Evaluated once, when the mapper is created, so later changes to the feature
                    // flags are not seen.
                    public final boolean showGrouped =
                            AppConfig.instance3.featureFlags.a("GROUPED_DEPARTURES", true) ||
                                    AppConfig.instance3.featureFlags.a("STATIONTABLE_COUNTDOWN_SWITCH", true) ||
                                    "OVERLAY".equals(AppConfig.instance3.featureFlags.getString("STATION_TABLE_PRODUCT_FILTER_TYPE", null));

                    @Override
                    public Boolean apply(BoardType boardType) {
                        // Until a board type is set, products are not shown.
                        if (boardType == null) {
                            return false;
                        }
                        switch (boardType) {
                            case DEPARTURE:
                            case ARRIVAL:
                                return showGrouped;
                            default:
                                return false;
                        }
                    }
                }),
                f.a.b.b.a.a(filterEnabled, new a<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean in) {
                        // A null filter state counts as disabled, so products are shown.
                        return in == null || !in;
                    }
                }));
        this.filterAvailable = new q<>();
        this.filterAvailable.a(this.boardType, new FilterEnabledObserver());
        // Type 99 marks a location that is not yet resolved, so a type-99 entry does not count as
        // an entry.
        this.hasEntry = f.a.b.b.a.a(this.entryLive, new a<LocationModel, Boolean>() {
            @Override
            public Boolean apply(LocationModel locationModel) {
                return locationModel != null && locationModel.location.getType() != 99;
            }
        });
    };

    public final LiveData<Boolean> showProducts;

    public final LiveData<Boolean> hasEntry;

    /**
     * Builds the header list from a loaded board and re-publishes the entry even when the load
     * failed.
     */
    public class WellaLinLoadObserver implements t<Result<Walk>> {
        @Override
        public void a(Result<Walk> walkResult) {
            final LocationModel m = entry;
            if (m != null) {
                MessageSource wellaLin = walkResult == null ? null : (MessageSource) walkResult.value;
                if (wellaLin != null) {
                    final MessagesMapping inst = MessagesMapping.getInstance(m.context);
                    m.stationsData = new ViewListAdapter<>(m.context,
                            inst.containers.get("WellaLinHeaderInfo"),
                            wellaLin
                    );
                }
                else {
                    // With no result, both adapters are cleared, so stale rows are not shown.
                    m.productsData = null;
                    m.stationsData = null;
                }
                // Reads entry again rather than m, so it must stay inside the non-null check.
                if (entry.location.getType() == 99 && walkResult != null && walkResult.value != null && ((Walk)walkResult.value).size() > 0) {
                    // A location of type 99 takes the location of the first result
                    entry.location = ((Walk)walkResult.value).get(0).k1().r();
                }

            }
            entryLive.b(entry);
        }
    }

    /**
     * Each switch removes the other sources before adding the active one, so only one board feeds
     * entryLive.
     */
    class BoardTypeObserver implements t<BoardType> {
        final StationTableViewModel outer = StationTableViewModel.this;

        @Override
        public void a(BoardType _boardType) {
            // Nothing is wired until an entry and a board type are both present.
            if (entry == null || _boardType == null) {
                return;
            }
            switch (_boardType) {
                case DEPARTURE:
                    entry.loading = AppConfig.instance3.d("INFO");
                    entryLive.a(data.locationLive);
                    entryLive.a(data.arrivalResult);
                    entryLive.a(data.departureResult);
                    entryLive.a(data.departureResult, filterObserver);
                    filterAvailable.a(data.arrivalResult);
                    filterAvailable.a(data.departureResult);
                    filterAvailable.a(data.departureResult,new FilterEnabledObserver());
                    break;
                case ARRIVAL:
                    entry.loading = AppConfig.instance3.d("INFO");
                    entryLive.a(data.locationLive);
                    entryLive.a(data.departureResult);
                    entryLive.a(data.arrivalResult);
                    entryLive.a(data.arrivalResult, filterObserver);
                    filterAvailable.a(data.departureResult);
                    filterAvailable.a(data.arrivalResult);
                    filterAvailable.a(data.arrivalResult,new FilterEnabledObserver());
                    break;
                case INFO:
                    entry.loading = false;
                    entryLive.a(data.departureResult);
                    entryLive.a(data.arrivalResult);
                    entryLive.a(data.locationLive);
                    // On the info board the entry is refreshed by location changes instead of
                    // board results.
                    entryLive.a(data.locationLive, new LocationChangeObserver(this));
                    filterAvailable.a(data.departureResult);
                    filterAvailable.a(data.arrivalResult);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A single shared instance, so the remove and add calls above refer to the same observer.
     */
    public final WellaLinLoadObserver filterObserver = new WellaLinLoadObserver();

    /**
     * Die Filter für die Darstellung sind nur verfügbar,
     * wenn die backend-calls erfolgreich waren. In jedem anderen Fall
     * (Loading, Error) soll der Filter gesperrt sein
     */
    public class FilterEnabledObserver implements t<Object> {

        @Override
        public void a(Object o) {
            boolean isEnabled = false;
            if (!"DISABLED".equals(AppConfig.instance3.featureFlags.getString("STATION_TABLE_PRODUCT_FILTER_TYPE", null))) {
                BoardType _boardtype = boardType.a();
                Result<Walk> self = null;
                if (_boardtype == BoardType.DEPARTURE) {
                    self = data.departureResult.a();
                } else if (_boardtype == BoardType.ARRIVAL) {
                    self = data.arrivalResult.a();
                }

                if (self != null && self.value != null) {
                    isEnabled = true;
                }
            }
            filterAvailable.b(isEnabled);
        }
    }




}
