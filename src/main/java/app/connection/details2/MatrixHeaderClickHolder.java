package app.connection.details2;

import android.view.View;

import de.talnolor.ui.planner.matrix.MatrixView;

/**
 * Holds the overview and a click listener for taps on the matrix's later control.
 */
public class MatrixHeaderClickHolder implements MatrixView.OnLaterTapListener {
    public final View.OnClickListener listener;
    public final ConnectionOverviewScreen screen;

    public MatrixHeaderClickHolder(ConnectionOverviewScreen screen, View.OnClickListener listener) {
        this.screen = screen;
        this.listener = listener;
    }
}
