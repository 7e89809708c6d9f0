/*
 * Builds the summary text for station table query options. The constructor asks AppConfig once
 * whether product descriptions are shown. Each getSummary call reloads the option UI group from a
 * raw resource and hands it, with the options, to DescriptionFactory.
 */
package app.util;

import android.content.Context;

import app.base.AppConfig;
import app.stationtable4.StationTableQuery;
import app.optionui.DescriptionFactory;
import app.optionui.OptionUiUtil;

import de.talnolor.android.R;
import de.talnolor.data.request.options.ui.OptionUiGroup;

public class OptionSummaryProvider implements SummaryProvider {
    public Context context;
    public StationTableQuery options;
    public boolean isEnabled;

    public OptionSummaryProvider(Context context, StationTableQuery options) {
        this.context = context;
        this.options = options;
        isEnabled = AppConfig.instance.shouldShowProductsDescription(options);
    }

    @Override
    public String getSummary() {
        OptionUiGroup optGroup = OptionUiUtil
                .loadGroup(context, R.raw.haf_gui_station_table_options);

        return DescriptionFactory.create(context, optGroup, options, isEnabled).getSummary();
    }
}
