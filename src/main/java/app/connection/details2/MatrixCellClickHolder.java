/*
 * Turns the matrix view's earlier-tap event into a plain click. It marks on the overview screen
 * that earlier columns were asked for, then calls the listener with the matrix view as the clicked
 * view.
 */
package app.connection.details2;

import android.view.View;

import de.talnolor.ui.planner.matrix.MatrixView;

public class MatrixCellClickHolder implements MatrixView.OnEarlierTapListener {
    public final View.OnClickListener listener;
    public final ConnectionOverviewScreen screen;

    public MatrixCellClickHolder(ConnectionOverviewScreen screen, View.OnClickListener listener) {
        this.screen = screen;
        this.listener = listener;
    }

    @Override
    public void onEarlierTap() {
        // Consumed by updateMatrix, which then prepends the loaded columns.
        screen.matrixLoadedEarlier = true;
        // The flag is set before this call, so any load the listener starts already sees it as
        // true.
        listener.onClick(screen.matrixView);
    }
}
