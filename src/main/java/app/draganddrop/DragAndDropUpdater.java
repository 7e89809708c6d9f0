/*
 * Runnable that brings a DragAndDropLayout's icons and drag state in line with its dragEnabled
 * flag. When dragging is enabled, it attaches the start and target icons to the layout if needed
 * and shows them fully transparent. When it is disabled, it zeroes every recorded coordinate,
 * clears the view references and hides both icons. For style 3 the avatar view follows the same
 * flag, and the layout is redrawn last.
 */
package app.draganddrop;

import android.view.View;

import de.talnolor.ui.draganddrop.DragAndDropLayout;

public class DragAndDropUpdater implements Runnable {
    public final DragAndDropLayout layout;

    public DragAndDropUpdater(DragAndDropLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout.dragEnabled) {
            // indexOfChild returns -1 for a view that is not a child, so repeated runs never add
            // an icon twice.
            if (layout.indexOfChild(layout.startIcon) == -1) {
                layout.addView(layout.startIcon);
            }
            if (layout.indexOfChild(layout.targetIcon) == -1) {
                layout.addView(layout.targetIcon);
            }
            layout.startIcon.setVisibility(View.VISIBLE);
            layout.targetIcon.setVisibility(View.VISIBLE);
            layout.startIcon.setAlpha(0.0f);
            layout.targetIcon.setAlpha(0.0f);
        } else {
            // Resets all touch and drag coordinates and view references, so the next drag cannot
            // pick up state left from the previous one.
            layout.rawDownX = 0;
            layout.rawDownY = 0;
            layout.endY = 0;
            layout.endX = 0;
            layout.touchDownY = 0;
            layout.touchDownX = 0;
            layout.startY = 0;
            layout.startX = 0;
            layout.previousHoverView = null;
            layout.hoverView = null;
            layout.dropTarget = null;
            layout.pressedView = null;
            layout.startIcon.setVisibility(View.GONE);
            layout.targetIcon.setVisibility(View.GONE);
        }
        if (layout.style == 3) {
            layout.avatarView.setVisibility(layout.dragEnabled ? View.VISIBLE : View.GONE);
        }
        // Redraws after both branches, so icon and state changes show on the next frame.
        layout.invalidate();
    }
}
