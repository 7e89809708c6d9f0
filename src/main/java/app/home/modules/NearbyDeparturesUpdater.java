/*
 * Applies the outcome of a nearby-departures search to its module: progress, filter bar, error
 * text or pager. It then resets the pager position.
 */
package app.home.modules;

import android.view.View;

import app.util.AppUtils;

import de.talnolor.home.view.HomeModuleNearbyDeparturesView;

public class NearbyDeparturesUpdater implements Runnable {
    public final HomeModuleNearbyDeparturesView view;
    public final boolean showProgress;
    public final boolean showCountdown;
    public final boolean showText;
    public final CharSequence message;

    public NearbyDeparturesUpdater(HomeModuleNearbyDeparturesView view, boolean showProgress, boolean showCountdown, boolean showText, CharSequence message) {
        this.view = view;
        this.showProgress = showProgress;
        this.showCountdown = showCountdown;
        this.showText = showText;
        this.message = message;
    }

    @Override
    public void run() {
        // When showProgress is set, ProgressHider is posted to the main thread; otherwise
        // hideProgress is called directly.
        if (this.showProgress) {
            AppUtils.runOnMainThread(new ProgressHider(this.view));
        } else {
            view.hideProgress();
        }

        // The filter bar is visible only when showCountdown, the static showFilter flag and an
        // existing bar all hold. In every other case an existing bar is hidden.
        if (this.showCountdown && HomeModuleNearbyDeparturesView.showFilter && view.filterBar != null) {
            view.filterBar.setVisibility(View.VISIBLE);
        } else if (view.filterBar != null) {
            view.filterBar.setVisibility(View.GONE);
        }

        // true hides the error text and shows the pager; false shows the message as error text and
        // hides the pager.
        if (this.showText) {
            if (view.errorTextView != null) {
                view.errorTextView.setVisibility(View.GONE);
            }

            view.setPagerVisible(true);
        } else {
            if (view.errorTextView != null) {
                view.errorTextView.setVisibility(View.VISIBLE);
                view.errorTextView.setText(this.message);
            }

            view.setPagerVisible(false);
        }

        view.resetPosition(true);
        // In right-to-left layouts the pager jumps to the last page, count minus one, so with 5
        // pages it selects index 4.
        if (AppUtils.isRightToLeft(view.getContext())) {
            view.pager.setCurrentItem(this.view.departuresAdapter.getCount() - 1);
        }
    }
}
