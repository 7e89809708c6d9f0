/*
 * Removes a tooltip's window once its view becomes attached, then unregisters itself; detaching
 * only unregisters it.
 */
package app.tooltip;

import android.view.View;

import de.talnolor.tooltip.TooltipView;

public final class TooltipAttachListener implements View.OnAttachStateChangeListener {

    public final TooltipView tooltip;

    public TooltipAttachListener(TooltipView tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // Handles the case where hide() ran before the window manager had attached the view.
        TooltipWindows.removeTooltip(this.tooltip);
        view.removeOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        view.removeOnAttachStateChangeListener(this);
    }

}
