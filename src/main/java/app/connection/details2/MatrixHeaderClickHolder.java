/*
 * Turns the matrix view's later-tap event into a plain click. It marks on the overview screen that
 * later columns were asked for, then calls the listener with the matrix view as the clicked view.
 */
package app.connection.details2;

import android.view.View;

import de.talnolor.ui.planner.matrix.MatrixView;

public class MatrixHeaderClickHolder implements MatrixView.OnLaterTapListener {
    public final View.OnClickListener listener;
    public final ConnectionOverviewScreen screen;

    public MatrixHeaderClickHolder(ConnectionOverviewScreen screen, View.OnClickListener listener) {
        this.screen = screen;
        this.listener = listener;
    }

    @Override
    public void onLaterTap() {
        // Consumed by updateMatrix, which then appends the loaded columns.
        screen.matrixLoadedLater = true;
        // The flag must already be true when the listener runs, so it is set before this call.
        listener.onClick(screen.matrixView);
    }
}
