/*
 * Copies each posted group value into the fragment's grouped field, reading null as false, and
 * then calls trackOverview.
 */
package app.stationtable2;

import androidx.lifecycle.Observer;

public class GroupModeObserver implements Observer<Boolean> {
    public final StationTableFragment viewModel;

    public GroupModeObserver(StationTableFragment viewModel) {

        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Boolean flag) {

        viewModel.grouped = flag != null ? flag.booleanValue() : false;
        viewModel.trackOverview();
    }
}
