/*
 * Stores each new title on the fragment and passes it to titleParent when one exists; the value is
 * stored even when there is no parent.
 */
package app.stationtable2;

import androidx.lifecycle.Observer;

/**
 * Update the title.
 */
public class SubtitleObserver implements Observer<String> {
    public final StationTableFragment viewModel;

    public SubtitleObserver(StationTableFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(String value) {
        viewModel.title = value;

        if (viewModel.titleParent != null) {
            viewModel.titleParent.setTitle(value);
        }
    }
}
