package app.tooltip;

import android.graphics.Paint;

/**
 * A pointer to the target from the tooltip bubble.
 */
public class TooltipPointer implements PointerStyle {
    /**
     * Paint that will draw this pointer.
     */
    public Paint paint;
    /**
     * Width of the pointer.
     */
    public float width;
    /**
     * Height of the pointer.
     */
    public float height;
}
