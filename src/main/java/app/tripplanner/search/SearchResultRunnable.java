/*
 * Shows the results of a finished journey search and is run on the main thread by the controller's
 * RequestListener. Without a combined result screen, it builds an overview screen holder and
 * pushes that. With one, it puts a new connection overview into the combined screen's bottom
 * container, makes it the detail child and pushes the controller's own screen. In each branch,
 * newSearch picks between the fresh-search call and the existing-request call.
 */
package app.tripplanner.search;

import android.view.View;

import app.connection.request.JourneyRequest;
import app.format.UiHelpers;
import app.ui.BaseFragment;
import app.connection.details2.CombinedResultScreen;
import app.connection.details2.ConnectionOverviewScreen;
import app.connection.details2.ListCallback;
import app.connection.details2.PushSetupHost;
import app.connection.details2.ScreenHolder;

import de.talnolor.common.R;

import androidx.fragment.app.FragmentTransaction;

public final class SearchResultRunnable implements Runnable {

    public final JourneyRequest request;
    public final boolean newSearch;
    public final TripPlannerController controller;

    @Override
    public final void run() {
        // With no combined screen yet, a connection overview is created and pushed.
        if (this.controller.screenFragment == null) {
            ScreenHolder holder = UiHelpers.createOverviewScreenHolder(this.controller.screen, null);
            ListCallback<JourneyRequest> searchable = holder.callback;
            // A new search is reported to the holder's list callback as added, anything else as
            // removed.
            if (this.newSearch) {
                searchable.onAdded(this.request);
            } else {
                searchable.onRemoved(this.request);
            }
            this.controller.viewNavigation.pushScreen(holder.screen, this.controller.screen, 7);
        } else {
            CombinedResultScreen screenFragment;
            ConnectionOverviewScreen resultScreen = new ConnectionOverviewScreen(this.controller.screen, null, false);
            if (this.newSearch) {
                resultScreen.ensureSearchController(this.request);
            } else {
                resultScreen.setRequest(this.request);
            }
            // The flag is set, and if the header view already exists it is also hidden at once.
            resultScreen.hideListHeader = true;
            View listHeader = resultScreen.connectionListHeader;
            if (listHeader != null) {
                listHeader.setVisibility(View.GONE);
            }
            // The combined screen is read again and rechecked; the fragment swap needs its view,
            // but the child bookkeeping below runs even without one.
            if ((screenFragment = this.controller.screenFragment) != null) {
                if ((screenFragment.getView() != null)) {
                    FragmentTransaction transaction = screenFragment.getChildFragmentManager().beginTransaction();
                    // The replacement is kept off the back stack, so back navigation does not
                    // bring the previous bottom screen back.
                    transaction.disallowAddToBackStack();
                    transaction.replace(R.id.uplanner_bottom_screen, resultScreen);
                    transaction.commit();
                }
                // The old detail screen is removed from the combined screen before the new one is
                // registered in its place.
                BaseFragment detailScreen = screenFragment.detailScreen;
                if (detailScreen != null) {
                    screenFragment.removeChild(detailScreen);
                }
                screenFragment.childPages.add(resultScreen);
                resultScreen.parent = screenFragment;
                screenFragment.detailScreen = resultScreen;
                screenFragment.observeViewModel((PushSetupHost) resultScreen);
                screenFragment.setAppBarScrollFlags(screenFragment.getView());
            }
            this.controller.viewNavigation.pushScreen(this.controller.screen, null, 9);
        }
    }

    public SearchResultRunnable(TripPlannerController controller, JourneyRequest request, boolean newSearch) {
        this.controller = controller;
        this.request = request;
        this.newSearch = newSearch;
    }
}
