/*
 * Forwards the search button's offline flag to the fragment's startRequest, together with the
 * fragment's activity, its navigator and the fragment itself, and passes null as the final
 * argument.
 */
package app.wellalin.options;

import android.view.View;

import de.talnolor.ui.view.OnlineOfflineSearchButton;

/**
 * Starts the wellalin search.
 */
public class OnlineOfflineSearchListener implements OnlineOfflineSearchButton.SearchListener {

    public final StationTableRequestFragment fragment;

    public OnlineOfflineSearchListener(StationTableRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSearch(final View v, final boolean offline) {
        fragment.startRequest(fragment.getActivity(), fragment.getNavigator(), fragment, offline, null);
    }

}
