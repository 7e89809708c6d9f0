/*
 * Marks the request date as unset whenever the date box is unchecked, then redraws so the date
 * button follows the box.
 */
package app.trainsearch.screen;

import android.view.View;

public class DateCheckListener implements View.OnClickListener {

    public final TrainSearchRequestScreen screen;

    public DateCheckListener(TrainSearchRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.request.dateUnset = !screen.dateCheckBox.isChecked();
        screen.refreshViews();
    }

}
