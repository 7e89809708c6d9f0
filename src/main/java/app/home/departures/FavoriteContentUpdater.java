/*
 * Switches a favourite connection card between its connection view and its no-content and error
 * views, and always hides the loading indicator. FavoriteConnectionFragment.showContent posts it
 * to the main thread. Each view is null-checked because it exists only once onCreateView has found
 * it in the layout.
 */
package app.home.departures;

import android.view.View;

public class FavoriteContentUpdater implements Runnable {
    public final FavoriteConnectionFragment fragment;
    public final boolean showConnection;
    public final CharSequence message;

    public FavoriteContentUpdater(FavoriteConnectionFragment fragment, boolean showConnection, CharSequence message) {
        this.fragment = fragment;
        this.showConnection = showConnection;
        this.message = message;
    }

    @Override
    public void run() {
        if (fragment.loadingView != null) {
            fragment.loadingView.setVisibility(View.GONE);
        }

        // A shown connection keeps walk info hidden and uses two fixed travel info lines, the same
        // settings measureCardHeight measures with.
        if (showConnection) {
            if (fragment.noContentLayout != null) {
                fragment.noContentLayout.setVisibility(View.GONE);
            }
            if (fragment.errorView != null) {
                fragment.errorView.setVisibility(View.GONE);
            }
            if (fragment.connectionView != null) {
                fragment.connectionView.setVisibility(View.VISIBLE);
                fragment.connectionView.setWalkInfoVisible(false);
                fragment.connectionView.setTravelInfosFixLinesCount(2);
            }
        }
        else {
            if (fragment.noContentLayout != null) {
                fragment.noContentLayout.setVisibility(View.VISIBLE);
            }

            if (fragment.errorView != null) {
                fragment.errorView.setVisibility(View.VISIBLE);
                // The message is the cancellation or error text; it is ignored when showConnection
                // is true.
                fragment.errorView.setText(message);
            }
            if (fragment.connectionView != null) {
                fragment.connectionView.setVisibility(View.GONE);
            }
        }
    }
}
