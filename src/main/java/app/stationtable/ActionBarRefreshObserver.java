package app.stationtable;

import androidx.lifecycle.Observer;

/**
 * Rebuilds the options menu whenever the board type changes.
 */
public class ActionBarRefreshObserver implements Observer<BoardType> {
    public final StationTableScreen f;

    public ActionBarRefreshObserver(StationTableScreen fragment) {
        this.f = fragment;
    }

    @Override
    public void onChanged(BoardType boardType) {
        f.getActivity().invalidateOptionsMenu();
    }
}
