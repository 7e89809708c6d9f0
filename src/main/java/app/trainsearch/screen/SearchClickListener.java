/*
 * Starts a search from the request screen's search button and passes the chosen offline mode on to
 * the callback that later runs the journey request.
 */
package app.trainsearch.screen;

import android.view.View;

import app.search.t2.LocationSearch;
import app.util.ViewUtils;

import de.talnolor.common.R;
import de.talnolor.ui.view.OnlineOfflineSearchButton;

public class SearchClickListener implements OnlineOfflineSearchButton.SearchListener {

    public final TrainSearchRequestScreen screen;

    public SearchClickListener(TrainSearchRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSearch(View view, boolean offline) {
        // Empty input shows an incomplete-input toast and nothing else; non-empty input is
        // resolved by a LocationSearch on its own background thread.
        if (screen.request.inputText.length() > 0) {
            LocationSearch locSearch = new LocationSearch(screen.requireActivity(), screen.getNavigator(), screen,
                    screen.request, screen.new SearchCallback(screen.requireContext(), screen.getNavigator(), offline), screen,
                    screen.getNavigator().getCurrentTag());
            Thread t = new Thread(locSearch);
            t.start();
        } else {
            ViewUtils.showToast(screen.requireContext(), screen.getString(R.string.haf_incomplete_input), true);
        }
    }

}
