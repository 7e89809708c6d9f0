package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import core.app.ui.SlidingLayout;

import de.talnolor.android.R;
import de.talnolor.maps.screen.BasicMapScreen;

/**
 * Frame around a map that draws a center marker over its children and watches the touches on the
 * map when expanding is enabled. Its sliding layout holds whether the map is collapsed (1) or
 * expanded (2).
 */
public class RequestScreenMapInputLayout extends FrameLayout implements SlidingLayout.SlidingLayoutListener {

    public SlidingLayout slidingLayout;
    public BasicMapScreen mapScreen;

    public boolean expandingEnabled;
    public boolean dragging = false;
    public boolean hideCenterMarker = false;

    public int markerOffsetHorizontal;
    public int markerOffsetVertical;

    public Drawable centerMarkerNormal;
    public Drawable centerMarkerSelected;
    public boolean disableCenterMarker = false;

    public RequestScreenMapInputLayout(Context context) {
        super(context);
        initViews();
    }

    public RequestScreenMapInputLayout(Context context, AttributeSet arrts) {
        super(context, arrts);
        initViews();
    }

    public RequestScreenMapInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public RequestScreenMapInputLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public final void initViews() {
        // Off by default, so no marker is drawn and touches are handled normally until
        // setExpandingEnabled(true).
        expandingEnabled = false;
        slidingLayout = new SlidingLayout();
        slidingLayout.stateListeners.add(this);
        centerMarkerSelected = ContextCompat.getDrawable(getContext(), R.drawable.haf_map_center_selector_selected);
        centerMarkerNormal = getContext().getDrawable(R.drawable.haf_map_center_selector_normal);
    }

    public void setDisableCenterMarker(boolean disableCenterMarker) {
        this.disableCenterMarker = disableCenterMarker;
        invalidate();
    }

    public void setExpandingEnabled(boolean expandingEnabled) {
        if (this.expandingEnabled != expandingEnabled) {
            this.expandingEnabled = expandingEnabled;
            invalidate();
        }
    }

    public void setHideCenterMarker(boolean hideCenterMarker) {
        this.hideCenterMarker = hideCenterMarker;
        invalidate();
    }

    public void setMapScreen(BasicMapScreen mapScreen) {
        this.mapScreen = mapScreen;
    }

    public void setMarkerOffsetHorizontal(int offset) {
        if (markerOffsetHorizontal == offset) {
            return;
        }

        markerOffsetHorizontal = offset;
        invalidate();
    }

    public void setMarkerOffsetVertical(int offset) {
        if (markerOffsetVertical == offset) {
            return;
        }

        markerOffsetVertical = offset;
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The marker is drawn after the children so it appears on top of the map.
        if (expandingEnabled && !hideCenterMarker && !disableCenterMarker) {
            Drawable marker;
            // Mode 1 or an active drag shows the normal marker; any other mode shows the selected
            // one.
            if (slidingLayout.state != 1 && !dragging) {
                marker = centerMarkerSelected;
            } else {
                marker = centerMarkerNormal;
            }

            int halfMarkerWidth = marker.getIntrinsicWidth() / 2;
            int halfMarkerHeight = marker.getIntrinsicHeight() / 2;
            int x = canvas.getWidth() / 2;
            int y = canvas.getHeight() / 2;
            // Centered on the canvas, then shifted by the offsets. For example, a 40x40 marker on
            // a 1000x800 canvas with no offsets gets bounds (480,380,520,420).
            marker.setBounds(x - halfMarkerWidth + markerOffsetHorizontal, y - halfMarkerHeight + markerOffsetVertical, x + halfMarkerWidth + markerOffsetHorizontal, y + halfMarkerHeight + markerOffsetVertical);
            marker.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (expandingEnabled) {
            // Returning false lets the child map keep getting the touch events; a moving finger
            // drags the map.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                onTouchStateChanged(1, event.getX(), event.getY());
            }
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onSlide(int mode) {
        // Entering mode 1 brings the marker back; postInvalidate allows this callback to come from
        // any thread.
        if (mode == 1) {
            hideCenterMarker = false;
        }
        postInvalidate();
    }

    public void onTouchStateChanged(int touchState, float touchX, float touchY) {
        // Touch state 1 marks the start of a drag, which shows the normal marker until
        // endExpansion clears the flag.
        if (touchState == 1) {
            dragging = true;
            setHideCenterMarker(false);
            invalidate();
        }
    }

    public void collapse() {
        SlidingLayout controller = slidingLayout;
        // Does nothing if the layout is already collapsed (1); otherwise it clears the selected
        // location on the map screen and slides the layout back.
        if (controller.state != 1) {
            controller.setState(1);
            mapScreen.clearSelectedLocation(mapScreen.getCurrentLocation());
            controller.applyState(true);
        }
    }

    public void endExpansion() {
        SlidingLayout controller = slidingLayout;
        if (controller.state == 2) {
            // applyState ends a running animation before it plays the collapsing ones together.
            controller.setState(1);
            controller.applyState(true);
        }
        // Always cleared, even when the layout was not expanded, so the marker state is reset.
        updateCenterMarker();
    }

    /**
     * Ends a drag of the map: the center marker shows its selected state again.
     */
    public void updateCenterMarker() {
        dragging = false;
        invalidate();
    }


}
