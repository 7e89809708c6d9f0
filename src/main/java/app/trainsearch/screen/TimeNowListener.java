/*
 * Passes null to the date-time selector, marks date and time as set only for the rows that are
 * visible, and then redraws the screen.
 */
package app.trainsearch.screen;

import android.view.View;

public class TimeNowListener implements View.OnClickListener {

    public final TrainSearchRequestScreen screen;

    public TimeNowListener(TrainSearchRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.searchFilter.setDateTime(null);

        if (screen.timeVisible) {
            screen.request.timeUnset = false;
        }
        if (screen.dateVisible) {
            screen.request.dateUnset = false;
        }
        screen.refreshViews();
    }

}
