package app.connection.details2;

import de.talnolor.ui.planner.matrix.MatrixView;

/**
 * Holds the overview for matrix column taps.
 */
public class MatrixListenerHolder implements MatrixView.OnColumnTapListener {

    public final ConnectionOverviewScreen screen;

    public MatrixListenerHolder(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }

}
