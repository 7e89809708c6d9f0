package app.tooltip;

import android.content.Context;
import android.view.WindowManager;

import de.talnolor.tooltip.TooltipView;

/**
 * Static utility class for removing tooltip windows.
 *
 * @see TooltipView
 */
public class TooltipWindows {

    /**
     * Removes a tooltip from the window manager.
     *
     * @param tooltip Tooltip to remove.
     */
    public static void removeTooltip(TooltipView tooltip) {
        // Uses the tooltip's own context, the one it was added with. Throws if no window manager
        // is available.
        WindowManager wm = (WindowManager) tooltip.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.removeView(tooltip);
        } else {
            throw new IllegalStateException("WindowManager is not available");
        }
    }
}
