/*
 * Derives the station table's UI state from the shared data and the selected board type. Setting
 * boardType drives the rest: BoardTypeObserver rewires which LiveData feed entryLive and
 * filterAvailable, WellaLinLoadObserver turns the active result into lists on the entry model and
 * republishes it, and FilterEnabledObserver recomputes whether the product filter may be offered.
 * showProducts and hasEntry are mapped views over this state. A MediatorLiveData only listens to
 * its sources while it has an active observer of its own, so none of this recomputes until the UI
 * observes it.
 */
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

import androidx.arch.core.util.Function;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.Observer;

public class StationTableViewModel {
    public final StationTableData data;

    /**
     * Starts with no value, so the derived LiveData below emit nothing until a board type is set.
     */
    public final MutableLiveData<BoardType> boardType = new MutableLiveData<>();

    /**
     * showProducts uses the negation of this flag as its second input, with null counted as not
     * enabled, so it yields true for false or null.
     */
    public final MutableLiveData<Boolean> filterEnabled = new ThreadSafeLiveData<>(false);

    /**
     * If enabled, product filters can be shown based on the backend's response.
     */
    public final MediatorLiveData<Boolean> filterAvailable;

    /**
     * The same entry object is republished here on every update; BoardTypeObserver swaps the
     * sources feeding it.
     */
    public MediatorLiveData<LocationModel> entryLive = new MediatorLiveData<>();
    public final LocationModel entry;

    public StationTableViewModel(StationTableData data, LocationModel entry) {
        this.data = data;

        this.entry = entry;

        // At construction the board type is the only source. The result and location sources are
        // added later by BoardTypeObserver, depending on the board chosen.
        entryLive.addSource(this.boardType, new BoardTypeObserver());
        showProducts = new CombinedBooleanLiveData(
                Transformations.map(this.boardType, new Function<BoardType, Boolean>() {
                    // Evaluated once, when this function object is created, so later changes to
                    // these settings are not picked up. It is true if GROUPED_DEPARTURES or
                    // STATIONTABLE_COUNTDOWN_SWITCH is true, each defaulting to true, or if the
                    // filter type is OVERLAY.
                    public final boolean showGrouped =
                            AppConfig.instance.settings.getBoolean("GROUPED_DEPARTURES", true) ||
                                    AppConfig.instance.settings.getBoolean("STATIONTABLE_COUNTDOWN_SWITCH", true) ||
                                    "OVERLAY".equals(AppConfig.instance.settings.getString("STATION_TABLE_PRODUCT_FILTER_TYPE", null));

                    @Override
                    public Boolean apply(BoardType boardType) {
                        // A null board or INFO maps to false; only departure and arrival boards
                        // use showGrouped.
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
                Transformations.map(filterEnabled, new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean in) {
                        return in == null || !in;
                    }
                }));
        this.filterAvailable = new MediatorLiveData<>();
        // Recomputed when the board changes and, once BoardTypeObserver has added the active
        // result as a further source, on each new result as well.
        this.filterAvailable.addSource(this.boardType, new FilterEnabledObserver());
        this.hasEntry = Transformations.map(this.entryLive, new Function<LocationModel, Boolean>() {
            @Override
            public Boolean apply(LocationModel locationModel) {
                // False for a null model or a location of type 99. WellaLinLoadObserver can
                // replace such a location with the first result's end location, after which this
                // becomes true on the next emission.
                return locationModel != null && locationModel.location.getType() != 99;
            }
        });
    };

    public final LiveData<Boolean> showProducts;

    public final LiveData<Boolean> hasEntry;

    /**
     * Serves as entryLive's observer of the active departure or arrival result. A non-null result
     * value becomes a ViewListAdapter on stationsData, using the WellaLinHeaderInfo container. A
     * null result or value clears both productsData and stationsData.
     */
    public class WellaLinLoadObserver implements Observer<Result<Walk>> {
        @Override
        public void onChanged(Result<Walk> walkResult) {
            final LocationModel m = entry;
            if (m != null) {
                MessageSource wellaLin = walkResult == null ? null : walkResult.value;
                if (wellaLin != null) {
                    final MessagesMapping inst = MessagesMapping.getInstance(m.context);
                    m.stationsData = new ViewListAdapter<>(m.context,
                            inst.containers.get("WellaLinHeaderInfo"),
                            wellaLin
                    );
                }
                else {
                    m.productsData = null;
                    m.stationsData = null;
                }
                // Only a type 99 location is replaced, and only when the result has at least one
                // entry. For example, a result of three entries copies entry 0's end location.
                if (entry.location.getType() == 99 && walkResult != null && walkResult.value != null && walkResult.value.size() > 0) {
                    // A location of type 99 takes the location of the first result
                    entry.location = walkResult.value.get(0).getEnd().getLocation();
                }

            }
            // Runs even when entry is null, so observers then receive null. setValue must be
            // called on the main thread.
            entryLive.setValue(entry);
        }
    }

    /**
     * Rewires the mediator sources when the board changes. Each case first removes every source
     * another case may have added, because MediatorLiveData throws when a source is added again
     * with a different observer, and filterAvailable and the INFO case pass a new observer each
     * time.
     */
    class BoardTypeObserver implements Observer<BoardType> {
        /**
         * Lets LocationChangeObserver reach entryLive and entry of the enclosing model.
         */
        final StationTableViewModel outer = StationTableViewModel.this;

        @Override
        public void onChanged(BoardType _boardType) {
            // Without an entry or board the sources stay as they are, while filterAvailable still
            // updates through its own board-type source.
            if (entry == null || _boardType == null) {
                return;
            }
            switch (_boardType) {
                case DEPARTURE:
                    entry.loading = AppConfig.instance.hasStationTableTab("INFO");
                    entryLive.removeSource(data.locationLive);
                    entryLive.removeSource(data.arrivalResult);
                    entryLive.removeSource(data.departureResult);
                    entryLive.addSource(data.departureResult, filterObserver);
                    filterAvailable.removeSource(data.arrivalResult);
                    filterAvailable.removeSource(data.departureResult);
                    filterAvailable.addSource(data.departureResult, new FilterEnabledObserver());
                    break;
                case ARRIVAL:
                    entry.loading = AppConfig.instance.hasStationTableTab("INFO");
                    entryLive.removeSource(data.locationLive);
                    entryLive.removeSource(data.departureResult);
                    entryLive.removeSource(data.arrivalResult);
                    entryLive.addSource(data.arrivalResult, filterObserver);
                    filterAvailable.removeSource(data.departureResult);
                    filterAvailable.removeSource(data.arrivalResult);
                    filterAvailable.addSource(data.arrivalResult, new FilterEnabledObserver());
                    break;
                // INFO removes both result sources from filterAvailable and adds none, so
                // filterAvailable keeps the false that its board-type source computes for INFO.
                // entryLive follows locationLive instead.
                case INFO:
                    entry.loading = false;
                    entryLive.removeSource(data.departureResult);
                    entryLive.removeSource(data.arrivalResult);
                    entryLive.removeSource(data.locationLive);
                    entryLive.addSource(data.locationLive, new LocationChangeObserver(this));
                    filterAvailable.removeSource(data.departureResult);
                    filterAvailable.removeSource(data.arrivalResult);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One shared instance, so removing it and adding it again as a source reuses the same
     * observer.
     */
    public final WellaLinLoadObserver filterObserver = new WellaLinLoadObserver();

    /**
     * Die Filter für die Darstellung sind nur verfügbar,
     * wenn die backend-calls erfolgreich waren. In jedem anderen Fall
     * (Loading, Error) soll der Filter gesperrt sein
     */
    public class FilterEnabledObserver implements Observer<Object> {

        @Override
        public void onChanged(Object o) {
            boolean isEnabled = false;
            // A filter type of DISABLED forces false. Otherwise the current board and its result
            // are read fresh, which is why this one observer fits both board-type and result
            // sources. For example, with ARRIVAL selected and an arrivalResult whose value is
            // null, the filter stays unavailable.
            if (!"DISABLED".equals(AppConfig.instance.settings.getString("STATION_TABLE_PRODUCT_FILTER_TYPE", null))) {
                BoardType _boardtype = boardType.getValue();
                Result<Walk> self = null;
                if (_boardtype == BoardType.DEPARTURE) {
                    self = data.departureResult.getValue();
                } else if (_boardtype == BoardType.ARRIVAL) {
                    self = data.arrivalResult.getValue();
                }

                if (self != null && self.value != null) {
                    isEnabled = true;
                }
            }
            filterAvailable.setValue(isEnabled);
        }
    }




}
