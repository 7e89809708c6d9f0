/*
 * Resets the request time to now. It logs a tracking event, clears the selected date-time,
 * re-enables the date-time options when a setting allows it (the default is true), and refreshes
 * the selector.
 */
package app.wellalin.options;

import android.view.View;

import app.base.AppConfig;

import de.talnolor.tracking.Webbug;

public class NowClickListener implements View.OnClickListener {

    public final StationTableRequestFragment fragment;

    public NowClickListener(StationTableRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Webbug.trackEvent("wellalin-now-pressed");

        fragment.dateTimeSelector.setDateTime(null);
        if (AppConfig.instance.settings.getBoolean("REQUEST_NOW_ENABLES_DEPARTURE", true)) {
            fragment.dateTimeOptions.setEnabled(true);
        }
        if (fragment.dateTimeSelector != null) {
            fragment.dateTimeSelector.refresh();
        }
    }

}
