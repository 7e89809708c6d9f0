/*
 * Places the avatar at its start spot once the dial has been laid out: over the tagged view found
 * inside the ring's center view, or over the center view itself when none is tagged. Screen
 * coordinates are converted to the drag layout's own coordinates, and the result is stored as the
 * avatar's default position and then applied.
 */
package app.kids.dial.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import app.util.ViewUtils;

import de.talnolor.ui.draganddrop.DragAndDropLayout;
import de.talnolor.ui.view.CircularLayout;

public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final DialRequestFragment fragment;
    public final CircularLayout circularLayout;
    public final DragAndDropLayout dragDropLayout;

    public LayoutReadyListener(DialRequestFragment fragment, CircularLayout circularLayout, DragAndDropLayout dragDropLayout) {
        this.fragment = fragment;
        this.circularLayout = circularLayout;
        this.dragDropLayout = dragDropLayout;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first makes each registration run once; onResume adds a fresh one each
        // time.
        circularLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        View centerView = circularLayout.centerView;
        // Without a center view, only the final reset below runs, using whatever default the drag
        // layout already holds.
        if (centerView != null) {

            // prepare avatar default (start) position:

            View defaultPositionView = ViewUtils.findDeepestTaggedView(centerView);

            if (defaultPositionView != null) {
                // current position view is available -> align avatar with this view

                int[] kidsPositionCoordinates = new int[2];
                // Both views are measured on screen, so subtracting the layout's origin gives
                // coordinates inside the drag layout.
                dragDropLayout.getLocationOnScreen(kidsPositionCoordinates);

                int[] wheelCenterViewCoordinates = new int[2];
                defaultPositionView.getLocationOnScreen(wheelCenterViewCoordinates);

                float globalAvatarLeft = wheelCenterViewCoordinates[0];
                float globalAvatarTop = wheelCenterViewCoordinates[1];

                // The X offset centers the avatar horizontally over the tagged view, relative to
                // the drag layout.
                float defaultAvatarPositionX = globalAvatarLeft - kidsPositionCoordinates[0] - (dragDropLayout.avatarView.getWidth() - defaultPositionView.getWidth()) / 2;
                // The avatar's bottom edge lands on the view's vertical middle: a view top of 600
                // with height 100, a layout top of 100 and an avatar height of 150 give 600 - 100
                // - 150 + 50 = 400.
                float defaultAvatarPositionY = globalAvatarTop - kidsPositionCoordinates[1] - dragDropLayout.avatarView.getHeight() + (defaultPositionView.getHeight() / 2);

                dragDropLayout.setAvatarDefaultPosition(defaultAvatarPositionX, defaultAvatarPositionY);
                dragDropLayout.resetAvatarPosition();

            }
            else {
                // no current position view -> default to centerView position

                int[] kidsPositionCoordinates = new int[2];
                dragDropLayout.getLocationOnScreen(kidsPositionCoordinates);

                int[] wheelCenterViewCoordinates = new int[2];
                centerView.getLocationOnScreen(wheelCenterViewCoordinates);

                float globalAvatarLeft = wheelCenterViewCoordinates[0];
                float globalAvatarTop = wheelCenterViewCoordinates[1];

                // Same arithmetic as above, measured against the center view.
                float defaultAvatarPositionX = globalAvatarLeft - kidsPositionCoordinates[0] - (dragDropLayout.avatarView.getWidth() - centerView.getWidth()) / 2;
                float defaultAvatarPositionY = globalAvatarTop - kidsPositionCoordinates[1] - dragDropLayout.avatarView.getHeight() + (centerView.getHeight() / 2);

                dragDropLayout.setAvatarDefaultPosition(defaultAvatarPositionX, defaultAvatarPositionY);
                dragDropLayout.resetAvatarPosition();

            }
        }
        // Position avatar to current default position:
        dragDropLayout.resetAvatarPosition();
    }
}
