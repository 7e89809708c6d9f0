/*
 * Abstract base for drag-and-drop list rows. It is a RelativeLayout with the same drag-hovered
 * drawable state handling as the drag-and-drop button and text view, plus a helper that subclasses
 * call from their constructors to inflate their row layout into themselves. Drag callbacks flip
 * the dragHovered flag and refresh the drawable state. onCreateDrawableState adds the hovered
 * attribute while the flag is set.
 */
package de.talnolor.ui.draganddrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.draganddrop.DragAndDropCallbacks;

import de.talnolor.style.R;

public abstract class DragAndDropListItemView extends RelativeLayout implements DragAndDropCallbacks {
    public static final int[] HOVERED_STATE_SET = {R.attr.state_drag_hovered};

    /**
     * Read by onCreateDrawableState. Change it through setDragHovered so that the drawable state
     * is rebuilt.
     */
    public boolean dragHovered = false;

    public DragAndDropListItemView(Context context) {
        super(context);
    }

    public DragAndDropListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DragAndDropListItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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

    @Override
    public boolean canDrag() {
        setDragHovered(false);
        return true;
    }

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


    /**
     * Inflates with attachToRoot true, so the layout's views become children of this row and
     * findViewById on the row finds them. The row is then made clickable so it reacts to taps.
     */
    public void inflateLayout(@LayoutRes int layoutResId) {
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
        setClickable(true);
    }
}
