/*
 * Reacts to each Walk result. After a requested load-more succeeds with entries it scrolls the
 * list to the top once. With hybrid search and a completed result it shows an offline hint for the
 * result's range.
 */
package app.stationtable2;

import androidx.lifecycle.Observer;

import android.view.View;

import app.base.AppConfig;
import app.format.UiHelpers;
import app.push.Result;
import app.push.Status;
import app.push.Walk;
import de.talnolor.app.MainConfig;

public class RecyclerScrollObserver implements Observer<Result<Walk>> {

    public final StationTableFragment viewModel;

    public RecyclerScrollObserver(StationTableFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Result<Walk> result) {
        if (viewModel.stationList != null && viewModel.moreRequested && result != null
                && result.status == Status.SUCCESS && result.value != null && result.value.size() > 0) {
            // moreRequested is reset only here, so an empty, failed or still-loading result leaves
            // it set for the next result.
            viewModel.moreRequested = false;
            viewModel.stationList.scrollToPosition(0);
        }
        if (viewModel.offlineText != null) {
            final boolean offline = AppConfig.instance.getSearchMethod() == MainConfig.SearchMethod.HYBRID
                    && result != null && result.value != null && result.value.isCompleted();
            // result.status is read only when offline is true, which means result is non-null. The
            // hint stays hidden while loading even if the result qualifies.
            viewModel.offlineText.setVisibility(offline && (result.status != Status.LOADING) ? View.VISIBLE : View.GONE);

            if (offline) {
                // The text is updated even while loading, when the hint itself is hidden.
                CharSequence text = UiHelpers.offlineHint(viewModel.getContext(), result.value.getRange());
                viewModel.offlineText.setText(text);
            }
        }
    }
}
