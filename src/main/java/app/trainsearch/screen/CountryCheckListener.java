/*
 * Copies the screen's configured filter into the request while the country box is checked and null
 * otherwise, without any redraw.
 */
package app.trainsearch.screen;

import android.view.View;

public class CountryCheckListener implements View.OnClickListener {

    public final TrainSearchRequestScreen screen;

    public CountryCheckListener(TrainSearchRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.request.uicFilterValue = screen.countryCheckBox.isChecked() ? screen.uicFilter : null;
    }

}
