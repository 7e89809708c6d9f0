/*
 * An appcompat image button that exposes a custom drag-hovered drawable state during drag and
 * drop. Each drag callback sets the dragHovered flag. The call to refreshDrawableState makes
 * Android run onCreateDrawableState again, which appends the hovered attribute so state-list
 * drawables can style the button.
 */
package de.talnolor.ui.draganddrop.view;

import android.content.Context;
import android.util.AttributeSet;

import app.draganddrop.DragAndDropCallbacks;

import de.talnolor.style.R;

public class DragAndDropImageButton extends androidx.appcompat.widget.AppCompatImageButton implements DragAndDropCallbacks {
    public static final int[] HOVERED_STATE_SET = {R.attr.state_drag_hovered};

    public boolean dragHovered = false;

    public DragAndDropImageButton(Context context) {
        super(context);
    }

    public DragAndDropImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragAndDropImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDragStarted() {
        setDragHovered(false);
    }

    @Override
    public void onDragEnded() {
        setDragHovered(false);
    }

    @Override
    public void onItemDropped() {
        setDragHovered(true);
    }

    @Override
    public void onDragCancelled() {
        setDragHovered(true);
    }

    /**
     * Always accepts a drag, clearing any hover look first.
     */
    @Override
    public boolean canDrag() {
        setDragHovered(false);
        return true;
    }

    /**
     * One extra slot is requested from the superclass because mergeDrawableStates writes the
     * hovered attribute into free space at the end of the array, and the merge would not fit
     * without it.
     */
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState;
        if (dragHovered) {
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, HOVERED_STATE_SET);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }

        return drawableState;
    }

    public void setDragHovered(boolean hovered) {
        this.dragHovered = hovered;
        refreshDrawableState();
    }
}
