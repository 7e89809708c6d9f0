/*
 * Posted to the main thread by LocationDeparturesFragment.showResult, it switches the fragment's
 * departures page between the departure list and the empty or error state. The loading view is
 * hidden in both cases. Each view is null-checked because the fragment's view fields stay null
 * until onCreateView has inflated the layout.
 */
package app.home.departures;

import android.view.View;

public class DeparturesVisibilityTask implements Runnable {
    public final LocationDeparturesFragment fragment;
    public final boolean showList;
    public final CharSequence message;

    public DeparturesVisibilityTask(LocationDeparturesFragment fragment, boolean showList, CharSequence message) {
        this.fragment = fragment;
        this.showList = showList;
        this.message = message;
    }

    @Override
    public void run() {
        if (this.fragment.loadingView != null) {
            this.fragment.loadingView.setVisibility(View.GONE);
        }

        // List case: only the list is shown, and the message is ignored.
        if (this.showList) {
            if (this.fragment.noListLayout != null) {
                this.fragment.noListLayout.setVisibility(View.GONE);
            }
            if (this.fragment.errorText != null) {
                this.fragment.errorText.setVisibility(View.GONE);
            }
            if (this.fragment.productList != null) {
                this.fragment.productList.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }

        // Empty case: the no-list layout and the error text carrying the message are shown, and
        // the list is hidden.
        if (this.fragment.noListLayout != null) {
            this.fragment.noListLayout.setVisibility(View.VISIBLE);
        }
        if (this.fragment.errorText != null) {
            this.fragment.errorText.setVisibility(View.VISIBLE);
            this.fragment.errorText.setText(this.message);
        }
        if (this.fragment.productList != null) {
            this.fragment.productList.setVisibility(View.GONE);
        }
    }
}
