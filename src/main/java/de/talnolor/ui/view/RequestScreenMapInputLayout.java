package de.talnolor.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import app.common.ui.MapController;
import app.ui.animation.AnimatorProvider;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.maps.screen.BasicMapScreen;

import java.util.HashSet;

/**
 * Frame around a map that draws a center marker over its children and sends touches to a
 * MapController when expanding is enabled.
 */
public class RequestScreenMapInputLayout extends FrameLayout implements MapController.StateListener, MapController.DragListener {

    public MapController mapController;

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
        mapController = new MapController(getContext());
        mapController.stateListeners.add(this);
        mapController.dragListeners.add(this);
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
        mapController.mapScreen = mapScreen;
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
            if (mapController.mode != 1 && !dragging) {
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
            // Returning false lets the child map keep getting the touch events while the
            // controller still sees every one of them.
            mapController.onTouch(this, event);
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onModeChanged(int mode) {
        // Entering mode 1 brings the marker back; postInvalidate allows this callback to come from
        // any thread.
        if (mode == 1) {
            hideCenterMarker = false;
        }
        postInvalidate();
    }

    @Override
    public void onTouchStateChanged(int touchState, float touchX, float touchY) {
        // Touch state 1 marks the start of a drag, which shows the normal marker until
        // endExpansion clears the flag.
        if (touchState == 1) {
            dragging = true;
            setHideCenterMarker(false);
            invalidate();
        }
    }

    public void resetMapSelection() {
        MapController controller = mapController;
        // Does nothing if the controller is already in mode 1; otherwise it clears the location on
        // the map screen and refreshes the map.
        if (controller.mode != 1) {
            controller.setMode(1);
            controller.mapScreen.setLocation((Location) null);
            controller.mapScreen.refreshMap();
            controller.startAnimation(true);
        }
    }

    public void endExpansion() {
        MapController controller = mapController;
        if (controller.expanded) {
            controller.expanded = false;
            AnimatorSet runningAnimation = controller.animatorSet;
            if (runningAnimation != null) {
                // end() brings a running animation to its final state before the new set replaces
                // it.
                runningAnimation.end();
            }
            // play all registered animations together as one set
            controller.animatorSet = new AnimatorSet();
            // Each provider makes a new animator, and a set removes duplicates when one animator
            // is returned twice.
            HashSet<Animator> animators = new HashSet<>(controller.animators.size());
            for (AnimatorProvider provider : controller.animators) {
                animators.add(provider.createAnimator());
            }
            controller.animatorSet.playTogether(animators);
            controller.animatorSet.setInterpolator(controller.getInterpolator(true));
            controller.animatorSet.start();
        }
        // Always cleared, even when the controller was not expanded, so the marker state is reset.
        dragging = false;
        invalidate();
    }


}
