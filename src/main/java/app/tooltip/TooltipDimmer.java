package app.tooltip;

import android.graphics.Paint;

/**
 * A dimmer to darken the surrounding area and highlight a selected target inside.
 */
public class TooltipDimmer implements DimmerStyle {
    /**
     * Paint which will punch through the overlay into the background to show the highlighted target.
     */
    public Paint clearPaint;
    /**
     * Color to use when overlaying areas which aren't highlighted.
     */
    public int overlayColor;
    /**
     * Tiny dimension used by the dimmer.
     */
    public float radiusTiny;
    /**
     * Medium dimension used by the dimmer.
     */
    public float radiusMedium;
}
