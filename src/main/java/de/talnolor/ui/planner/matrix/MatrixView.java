/*
 * Draws each column's boxes by turning box times into content y with getPositionForTime, then
 * subtracting viewport.top and scaling by view height over viewport height. A column's x is its
 * slot times columnWidth, minus viewport.left. refreshMatrix derives contentBounds from all boxes,
 * and every viewport change passes through constrainViewport, which keeps horizontalScroll equal
 * to viewport.left. Taps map back to slots: slot 0 is earlier, slots 1 to n are the columns, and
 * slot n + 1 is later.
 */
package de.talnolor.ui.planner.matrix;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.matrix.model.MatrixBox;
import app.matrix.model.MatrixColumn;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Shows connections as columns on a vertical time axis: each column holds the section boxes of one
 * connection. Slots before the first and after the last column stand for "earlier" and "later".
 * The viewport is the visible part of the content, in content coordinates (x in pixels across the
 * columns, y in pixels from the search date along the time axis); its height maps to the view's
 * height, so a smaller viewport zooms in.
 */
public class MatrixView extends View {

    /** Called with the index of a tapped column. */
    public interface OnColumnTapListener {
        void onColumnTap(int index);
    }

    /** Called when the "earlier" slot before the first column is tapped. */
    public interface OnEarlierTapListener {
        void onEarlierTap();
    }

    /** Called when the "later" slot after the last column is tapped. */
    public interface OnLaterTapListener {
        void onLaterTap();
    }

    /**
     * Column i occupies slot i + 1 on the x axis; slot 0 is the earlier slot.
     */
    public List<MatrixColumn> columns = new ArrayList<>();
    /** The visible part of the content, in content coordinates. */
    public RectF viewport = new RectF();
    /** The extent of the content, the earlier and later slots included. */
    public RectF contentBounds = new RectF();
    /** The current horizontal scroll offset: the viewport's left edge. */
    public float horizontalScroll;

    public OnColumnTapListener columnTapListener;
    public OnEarlierTapListener earlierTapListener;
    public OnLaterTapListener laterTapListener;

    /**
     * While set, onDraw shows only a loading text in the middle of the view.
     */
    public boolean loading;
    /** Whether earlier or later connections can be loaded; the slots only react to taps then. */
    public boolean earlierVisible = true;
    public boolean laterVisible = true;
    /**
     * While set and not loading, onDraw shows only errorText.
     */
    public boolean errorVisible;
    public String errorText;
    /**
     * Zero of the time axis; a new date moves every box, so setSearchDate recomputes the bounds.
     */
    public Calendar searchDate = Calendar.getInstance();
    /**
     * Drawn as a red line across the view; null draws no line.
     */
    public Calendar currentTime;

    private final float density;
    /**
     * Width of one slot, 72dp.
     */
    private final float columnWidth;
    /** Content pixels per minute on the time axis. */
    private final float pixelsPerMinute;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    /**
     * Kept so that a new scrollToColumn can cancel a running scroll.
     */
    private ValueAnimator scrollAnimator;

    public MatrixView(Context context) {
        this(context, null);
    }

    public MatrixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        columnWidth = 72 * density;
        // 2dp per minute, so at density 2 an hour spans 240 content pixels.
        pixelsPerMinute = 2 * density;
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(density);
        gestures = new GestureDetector(context, new GestureListener());
    }

    public void setOnColumnTapListener(OnColumnTapListener listener) {
        columnTapListener = listener;
    }

    public void setOnEarlierTapListener(OnEarlierTapListener listener) {
        earlierTapListener = listener;
    }

    public void setOnLaterTapListener(OnLaterTapListener listener) {
        laterTapListener = listener;
    }

    public void setVisibilityEarlier(boolean visible) {
        earlierVisible = visible;
        invalidate();
    }

    public void setVisibilityLater(boolean visible) {
        laterVisible = visible;
        invalidate();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    public void setErrorVisible(boolean visible) {
        errorVisible = visible;
        invalidate();
    }

    public void setErrorText(String text) {
        errorText = text;
        invalidate();
    }

    public void setSearchDate(Calendar date) {
        searchDate = date;
        refreshMatrix();
    }

    public void setCurrentTime(Calendar time) {
        currentTime = time;
        invalidate();
    }

    /** Replaces all columns. */
    public void setMatrixConnections(List<MatrixColumn> newColumns) {
        // The given list is copied, so later prepends and appends leave the caller's list
        // unchanged.
        columns = new ArrayList<>(newColumns);
        refreshMatrix();
    }

    /** Adds columns before the present ones (earlier results) or after them (later results). */
    public void setMatrixConnections(List<MatrixColumn> newColumns, boolean prepend) {
        if (prepend) {
            columns.addAll(0, newColumns);
            // The columns already shown keep their place on screen.
            viewport.offset(newColumns.size() * columnWidth, 0);
            horizontalScroll = viewport.left;
        } else {
            // Appended columns take slots after the present ones, so the viewport needs no shift.
            columns.addAll(newColumns);
        }
        refreshMatrix();
    }

    /** Recomputes the content bounds from the columns and redraws. */
    public void refreshMatrix() {
        // Both start from the first box's positions; with no boxes at all, both stay 0 and the
        // content has no height.
        float top = 0;
        float bottom = 0;
        boolean first = true;
        for (MatrixColumn column : columns) {
            for (MatrixBox box : column.boxes) {
                int start = getPositionForTime(box.startTime);
                int end = getPositionForTime(box.endTime);
                // At density 2, a box from 30 to 90 minutes after the search date spans 120 to
                // 360; times before the search date give negative positions, so top can be below
                // 0.
                if (first || start < top) {
                    top = start;
                }
                if (first || end > bottom) {
                    bottom = end;
                }
                first = false;
            }
        }
        // One slot for "earlier", one per column, one for "later".
        contentBounds.set(0, top, (columns.size() + 2) * columnWidth, bottom);
        // The viewport is placed only while empty and afterwards only clamped. Before the view has
        // a size, resetViewport leaves it empty, so onSizeChanged places it later.
        if (viewport.isEmpty()) {
            resetViewport();
        }
        constrainViewport();
        invalidateViewport();
    }

    /** The position of a time on the time axis, in content pixels from the search date. */
    public int getPositionForTime(long time) {
        // Integer division drops the seconds: 90 seconds after the search date is minute 1 (4
        // pixels at density 2), and times before it round toward zero.
        long minutes = (time - searchDate.getTimeInMillis()) / 60000;
        return (int) (minutes * pixelsPerMinute);
    }

    /** The space left above and below a range of the time axis when the viewport is fit to it. */
    public float getViewportPadding(int top, int bottom) {
        // Ten percent of the range but at least 8dp; a 400-pixel range gives 40.
        return Math.max((bottom - top) * 0.1f, 8 * density);
    }

    /** Shows the first column at the view's scale, from the top of the content. */
    public void resetViewport() {
        // Starts one columnWidth in, past the earlier slot, with one content pixel per view pixel.
        viewport.set(columnWidth, contentBounds.top, columnWidth + getWidth(), contentBounds.top + getHeight());
        horizontalScroll = viewport.left;
    }

    /** Keeps the viewport inside the content; a viewport larger than the content is aligned to its start. */
    public void constrainViewport() {
        // The size is saved here and restored at the end, so clamping only moves the rect.
        float width = viewport.width();
        float height = viewport.height();
        // The right edge is clamped before the left, so a viewport wider than the content ends
        // aligned to the content's left edge.
        if (viewport.right > contentBounds.right) {
            viewport.offset(contentBounds.right - viewport.right, 0);
        }
        if (viewport.left < contentBounds.left) {
            viewport.offset(contentBounds.left - viewport.left, 0);
        }
        // Vertical clamping only applies when the viewport is shorter than the content; otherwise
        // it may scroll freely up and down.
        if (height < contentBounds.height()) {
            if (viewport.bottom > contentBounds.bottom) {
                viewport.offset(0, contentBounds.bottom - viewport.bottom);
            }
            if (viewport.top < contentBounds.top) {
                viewport.offset(0, contentBounds.top - viewport.top);
            }
        }
        viewport.right = viewport.left + width;
        viewport.bottom = viewport.top + height;
        horizontalScroll = viewport.left;
    }

    /** Moves the viewport without changing its size, so that its left edge is x and its bottom is y. */
    public void moveViewportTo(float x, float y) {
        // offsetTo takes the top-left corner, so the top is y minus the height.
        viewport.offsetTo(x, y - viewport.height());
        horizontalScroll = viewport.left;
    }

    public void invalidateViewport() {
        postInvalidateOnAnimation();
    }

    /** Scrolls so that the given column is the first one shown, over the given milliseconds. */
    public void scrollToColumn(int index, int duration) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        // Column i sits in slot i + 1, so index 0 scrolls to one columnWidth, past the earlier
        // slot.
        float target = (index + 1) * columnWidth;
        scrollAnimator = ValueAnimator.ofFloat(viewport.left, target);
        scrollAnimator.setDuration(duration);
        scrollAnimator.addUpdateListener(animation -> {
            // Passing the current bottom keeps the vertical position; only x is animated, and each
            // frame is clamped.
            moveViewportTo((Float) animation.getAnimatedValue(), viewport.bottom);
            constrainViewport();
            invalidateViewport();
        });
        scrollAnimator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // On the first size, or with an empty viewport, the viewport is placed afresh. Otherwise
        // only its width follows the view, keeping its left edge and height, and so the vertical
        // zoom.
        if (oldw == 0 || viewport.isEmpty()) {
            resetViewport();
        } else {
            viewport.right = viewport.left + w;
        }
        constrainViewport();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Loading takes precedence over an error, and a null errorText draws nothing.
        if (loading || errorVisible) {
            String text = loading ? "\u2026" : errorText;
            if (text != null) {
                canvas.drawText(text, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        // View pixels per content pixel on the vertical axis; a view height of 800 with a viewport
        // height of 400 gives 2, so boxes are drawn twice as tall.
        float scaleY = viewport.height() > 0 ? getHeight() / viewport.height() : 1;
        float inset = 4 * density;
        for (int i = 0; i < columns.size(); i++) {
            // Subtracting viewport.left turns the slot's content x into view x without scaling,
            // and the inset leaves a 4dp gap on each side. Columns entirely off screen are
            // skipped.
            float left = (i + 1) * columnWidth - viewport.left + inset;
            float right = left + columnWidth - 2 * inset;
            if (right < 0 || left > getWidth()) {
                continue;
            }
            MatrixColumn column = columns.get(i);
            for (MatrixBox box : column.boxes) {
                float top = (getPositionForTime(box.startTime) - viewport.top) * scaleY;
                float bottom = (getPositionForTime(box.endTime) - viewport.top) * scaleY;
                boxPaint.setColor(box.color);
                canvas.drawRect(left, top, right, bottom, boxPaint);
                if (box.icon != null) {
                    canvas.drawBitmap(box.icon, left, top, null);
                } else if (box.label != null) {
                    canvas.drawText(box.label, (left + right) / 2, top + textPaint.getTextSize(), textPaint);
                }
            }
            if (column.durationText != null) {
                // The duration text is drawn at the top of the view, one text size down, whatever
                // the scroll.
                canvas.drawText(column.durationText, (left + right) / 2, textPaint.getTextSize(), textPaint);
            }
        }
        if (currentTime != null) {
            // Uses the same mapping as the boxes.
            float y = (getPositionForTime(currentTime.getTimeInMillis()) - viewport.top) * scaleY;
            canvas.drawLine(0, y, getWidth(), y, linePaint);
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down makes onTouchEvent claim ACTION_DOWN, so the view receives
            // the rest of the gesture.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Vertical distance is converted from view to content pixels, the inverse of onDraw's
            // scale; horizontal distance is used as is, since x is never scaled.
            float scaleY = getHeight() > 0 ? viewport.height() / getHeight() : 1;
            viewport.offset(distanceX, distanceY * scaleY);
            constrainViewport();
            invalidateViewport();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Slot from content x: with columnWidth 144, viewport.left 144 and a tap at x 100,
            // floor(244 / 144) gives 1, the first column.
            int slot = (int) Math.floor((e.getX() + viewport.left) / columnWidth);
            // When the earlier or later slot is hidden or has no listener, the tap is still
            // consumed.
            if (slot <= 0) {
                if (earlierVisible && earlierTapListener != null) {
                    earlierTapListener.onEarlierTap();
                }
            } else if (slot > columns.size()) {
                if (laterVisible && laterTapListener != null) {
                    laterTapListener.onLaterTap();
                }
            } else if (columnTapListener != null) {
                columnTapListener.onColumnTap(slot - 1);
            }
            return true;
        }
    }
}
