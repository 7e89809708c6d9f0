/*
 * Clears the chosen start stop on the request screen, then redraws it so the stop field shows
 * empty text.
 */
package app.trainsearch.screen;

import android.view.View;

public class ClearStopListener implements View.OnClickListener {

    public final TrainSearchRequestScreen screen;

    public ClearStopListener(TrainSearchRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.request.startLocation = null;
        screen.refreshViews();
    }

}
