package app.connection.overview;

import app.util.ViewUtils;

/**
* This class summarizes the implementation of the toast messaging in the context of a search callback.
 */
public class ToastRunnable implements Runnable {

    public final ConnectionOverviewController.SearchCallback searchCallback;
    public final CharSequence charSequence;

    public ToastRunnable(ConnectionOverviewController.SearchCallback searchCallback, CharSequence charSequence) {
        this.searchCallback = searchCallback;
        this.charSequence = charSequence;
    }

    @Override
    public void run() {
        // The toast is shown in the context of the expand view of the callback's controller.
        ViewUtils.showToast(searchCallback.controller.expandView.getContext(), charSequence, false);
    }
}
