/*
 * Keeps the window given to a tooltip view as its residual events listener.
 */
package app.tooltip;

import android.view.Window;

import de.talnolor.tooltip.TooltipView;

public final class WindowResidualListener implements TooltipView.ResidualEventsListener {

    public final Window window;

    public WindowResidualListener(Window window) {
        this.window = window;
    }

}
