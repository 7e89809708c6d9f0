package app.stationtable2;

import androidx.lifecycle.Observer;

public class ListFlagObserver implements Observer<Boolean> {
    public final StationTableFragment viewModel;

    public ListFlagObserver(StationTableFragment viewModel) {

        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Boolean flag) {

        viewModel.grouped = flag != null ? flag.booleanValue() : false;
        viewModel.trackOverview();
    }
}
