/*
 * Puts the module into its loading state: the no-content layout and loading bar become visible,
 * while the error text and connection view are hidden. The header is left as it is.
 */
package app.home.modules;

import android.view.View;

import de.talnolor.home.view.HomeModuleActiveConnectionView;

/**
 * Shows the loading state of the active connection module.
 */
public class ActiveConnectionLoadingUpdater implements Runnable {
    public final HomeModuleActiveConnectionView view;


    public ActiveConnectionLoadingUpdater(HomeModuleActiveConnectionView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Each view is null-checked, so any missing view is simply skipped.
        if (view.noContentLayout != null) {
            view.noContentLayout.setVisibility(View.VISIBLE);
        }
        if (view.loadingBar != null) {
            view.loadingBar.setVisibility(View.VISIBLE);
        }
        if (view.errorText != null) {
            view.errorText.setVisibility(View.GONE);
        }
        if (view.connectionView != null) {
            view.connectionView.setVisibility(View.GONE);
        }
    }
}
