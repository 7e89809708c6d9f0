/*
 * Records on the fragment whether a load is running and refreshes its views on each status change.
 * Every status other than LOADING counts as finished, a null status included.
 */
package app.stationtable2;

import androidx.lifecycle.Observer;

import app.format.UiHelpers;
import app.push.Status;
import c.a.r.client.VersionCheckResult;

public class LoadStateObserver implements Observer<Status> {

    public final StationTableFragment viewModel;

    public LoadStateObserver(StationTableFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(final Status state) {
        viewModel.loading = state == Status.LOADING;

        if (!viewModel.loading) {
            // lastUpdate is the time DelayedRefreshTask measures its delay against.
            viewModel.lastUpdate = System.currentTimeMillis();
            viewModel.refreshRequested = false;
            UiHelpers.runWithDialog(viewModel.getContext(), VersionCheckResult.VersionState.DENIED, null);
        }

        viewModel.updateViews();
    }
}
