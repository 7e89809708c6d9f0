/*
 * Derives the display state of the station table options from one LiveData of StationTableQuery.
 * Each field is a separate Transformations.map of that source and is recomputed on each emission.
 * The maps read settings from AppConfig and resources through the context holder.
 */
package app.wellalin.options;

import android.content.Context;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import app.base.AppConfig;
import app.stationtable4.StationTableQuery;
import app.util.OptionSummaryProvider;
import app.optionui.OptionUiBuilder;
import app.optionui.OptionUiUtil;

import de.talnolor.common.R;
import de.talnolor.ui.view.OptionDescriptionView;

import androidx.lifecycle.Transformations;

public class StationTableOptionsViewModel {

    /**
     * These are outputs only; Transformations.map delivers them to observers on the main thread
     * whenever source emits.
     */
    public final LiveData<String> optionsDescription;
    public final LiveData<Boolean> optionsVisible;
    public final LiveData<String> startStationName;
    public final LiveData<String> startStationDescription;
    public final LiveData<Boolean> nowButtonVisible;
    public final LiveData<Boolean> hasStationTableOptions;

    public StationTableOptionsViewModel(LiveData<StationTableQuery> source, final AppContextHolder contextHolder) {
        // Builds the summary text from an OptionSummaryProvider over the query and hands it out as
        // a String.
        optionsDescription = Transformations.map(source, new Function<StationTableQuery, String>() {
            @Override
            public String apply(StationTableQuery param) {
                CharSequence description = null;
                if (param != null) {
                    description = OptionDescriptionView.getDescriptionText(
                            new OptionSummaryProvider(contextHolder.context, param), contextHolder.context.getResources());
                }
                return description.toString();
            }
        });
        optionsVisible = Transformations.map(source, new Function<StationTableQuery, Boolean>() {
            @Override
            public Boolean apply(StationTableQuery param) {
                // Visible only with a query, the hide setting off, and getDescriptionVisibility
                // returning 0 for that query's summary.
                return param != null && !AppConfig.instance.settings.getBoolean("STATION_TABLE_HIDE_SELECTED_OPTIONS", false)
                        && OptionDescriptionView.getDescriptionVisibility(new OptionSummaryProvider(contextHolder.context, param)) == 0;
            }
        });
        startStationName = Transformations.map(source, new Function<StationTableQuery, String>() {
            @Override
            public String apply(StationTableQuery param) {
                // A start location shows if its type is 1 or multi-station tables are enabled.
                // startStationDescription uses the same test, so the two values are null or set
                // together.
                if (param != null && param.startLocation != null &&
                        (param.startLocation.getType() == 1 || AppConfig.instance.isMultiStationTableEnabled())) {
                    return param.startLocation.getName();
                }
                return null;
            }
        });

        startStationDescription = Transformations.map(source, new Function<StationTableQuery, String>() {
            @Override
            public String apply(StationTableQuery param) {
                String retVal = null;
                if (param != null && param.startLocation != null &&
                        (param.startLocation.getType() == 1 || AppConfig.instance.isMultiStationTableEnabled())) {
                    // The whole Location is passed as the format argument, not its name.
                    retVal = contextHolder.context.getResources().getString(R.string.haf_descr_start_station, param.startLocation);
                }
                return retVal;
            }
        });

        nowButtonVisible = Transformations.map(source, new Function<StationTableQuery, Boolean>() {
            @Override
            public Boolean apply(StationTableQuery param) {
                boolean configAllows = AppConfig.instance.settings.getBoolean("REQUEST_NOW_BUTTON_SHOW", true);
                // Shown only when the setting allows it (default true) and the query carries a
                // request time.
                return configAllows && param != null && param.requestTime != null;
            }
        });

        hasStationTableOptions = Transformations.map(source, new Function<StationTableQuery, Boolean>() {
            @Override
            public Boolean apply(StationTableQuery param) {
                if (param != null) {
                    Context context = contextHolder.context;
                    // The query goes to prepareStationTableRequest before the option UI is built
                    // from it. The option group is reloaded from the raw resource on each
                    // emission, and a null query yields false.
                    AppConfig.instance.prepareStationTableRequest(param);
                    // options are available if the option UI for the station table has any elements
                    return !OptionUiBuilder.create(context,
                            OptionUiUtil.loadGroup(context, de.talnolor.android.R.raw.haf_gui_station_table_options),
                            param, false).getElements().isEmpty();
                }
                return false;
            }
        });
    }

}
