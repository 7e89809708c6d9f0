package app.widget;

import app.ui.BaseFragment;

/**
 * Finishes the activity that shows the given screen when run.
 */
public final class FinishRunnable implements Runnable {

    private final BaseFragment screen;

    public FinishRunnable(BaseFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        // finishes the activity that shows the screen
        this.screen.requireActivity().finish();
    }
}
