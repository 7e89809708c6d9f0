package app.stationtable;

import g.o.t;

/**
 * Rebuilds the options menu whenever the board type changes.
 */
public class ActionBarRefreshObserver implements t<BoardType> {
    public final StationTableScreen f;

    public ActionBarRefreshObserver(StationTableScreen fragment) {
        this.f = fragment;
    }

    @Override
    public void a(BoardType boardType) {
        f.getActivity().invalidateOptionsMenu();
    }
}
