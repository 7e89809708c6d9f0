/*
 * Copies each posted countdown value into the fragment's countdown field, reading null as false,
 * and then calls trackOverview.
 */
package app.stationtable2;

import androidx.lifecycle.Observer;

public class CountdownModeObserver implements Observer<Boolean> {
    public final StationTableFragment viewModel;

    public CountdownModeObserver(StationTableFragment viewModel) {

        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Boolean flag) {

        viewModel.countdown = flag != null ? flag.booleanValue() : false;
        viewModel.trackOverview();
    }
}
