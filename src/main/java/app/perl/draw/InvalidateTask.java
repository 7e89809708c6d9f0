package app.perl.draw;

import de.talnolor.ui.view.perl.PerlView;

/**
 * Executes the {@link PerlView#invalidate()} method on execution.
 * <br>
 *     Used to force a new draw pass of a {@link PerlView}.
 */
public class InvalidateTask implements Runnable {
    public final PerlView view;

    /**
     * @param view the {@link PerlView}
     */
    public InvalidateTask(PerlView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Only schedules a redraw; the drawing itself happens in a later draw pass of the view.
        view.invalidate();
    }
}
