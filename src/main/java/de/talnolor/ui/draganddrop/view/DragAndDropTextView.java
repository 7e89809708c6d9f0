/*
 * An appcompat text view that reports a drag-hovered drawable state. Drag callbacks update the
 * dragHovered flag through setDragHovered, which calls refreshDrawableState. onCreateDrawableState
 * then appends the hovered attribute, so text colors or backgrounds defined as state lists can
 * react.
 */
package de.talnolor.ui.draganddrop.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.draganddrop.DragAndDropCallbacks;

import de.talnolor.style.R;

public class DragAndDropTextView extends AppCompatTextView implements DragAndDropCallbacks {
    public static final int[] HOVERED_STATE_SET = {R.attr.state_drag_hovered};

    public boolean dragHovered = false;

    public DragAndDropTextView(Context context) {
        super(context);
    }

    public DragAndDropTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragAndDropTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * Always allows dragging, clearing any leftover hover look first.
     */
    @Override
    public boolean canDrag() {
        setDragHovered(false);
        return true;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState;
        if (dragHovered) {
            // One extra slot is requested because mergeDrawableStates places the hovered attribute
            // in unused space at the end of the returned array.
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
