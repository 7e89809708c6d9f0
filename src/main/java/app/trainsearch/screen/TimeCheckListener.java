/*
 * Marks the request time as unset whenever the time box is unchecked, then redraws so the time
 * button follows the box.
 */
package app.trainsearch.screen;

import android.view.View;

public class TimeCheckListener implements View.OnClickListener {

    public final TrainSearchRequestScreen screen;

    public TimeCheckListener(TrainSearchRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.request.timeUnset = !screen.timeCheckBox.isChecked();
        screen.refreshViews();
    }

}
