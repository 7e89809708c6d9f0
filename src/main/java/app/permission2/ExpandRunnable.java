/*
 * Runnable that asks the expand view to rebuild its child views when run.
 */
package app.permission2;

import de.talnolor.ui.view.ExpandView;

public class ExpandRunnable implements Runnable {
    public final ExpandView expandView;

    public ExpandRunnable(ExpandView expandView) {
        this.expandView = expandView;
    }

    @Override
    public void run() {
        expandView.rebuildViews();
    }
}
