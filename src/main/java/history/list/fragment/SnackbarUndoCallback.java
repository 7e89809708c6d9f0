package history.list.fragment;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

/**
 * Clears the pending deletion when the snackbar is dismissed for any reason other than
 * DISMISS_EVENT_CONSECUTIVE, so the undo is no longer available.
 */
public class SnackbarUndoCallback extends BaseTransientBottomBar.BaseCallback<Snackbar> {

    public final HistoryFragment fragment;

    public SnackbarUndoCallback(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        if (event != DISMISS_EVENT_CONSECUTIVE) {
            // Dropping the latest entry here means restoreLatest can no longer bring it back after
            // the snackbar has gone.
            fragment.viewModel.source.clearLatest();
        }
    }
}
