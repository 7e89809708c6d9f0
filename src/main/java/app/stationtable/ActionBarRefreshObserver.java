/*
 * Listens for board-type changes and asks the host fragment's activity to invalidate its options
 * menu, so that menu items are rebuilt for the newly selected board.
 */
package app.stationtable;

import androidx.lifecycle.Observer;

public class ActionBarRefreshObserver implements Observer<BoardType> {
    public final StationTableScreen fragment;

    public ActionBarRefreshObserver(StationTableScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(BoardType boardType) {
        fragment.getActivity().invalidateOptionsMenu();
    }
}
