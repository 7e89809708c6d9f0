/*
 * Shows or hides the owning walk-directions flyout's recenter button around an animation: a
 * listener built with showAtStart true shows the button when the animation starts, while one built
 * with false hides it when the animation ends. Cancel and repeat events change nothing.
 */
package app.map.flyout;

import android.animation.Animator;
import android.view.View;

import app.util.ViewUtils;

/**
 * Shows the recenter button when an animation starts, or hides it when one ends, depending on
 * showAtStart.
 */
public final class AnimationVisibilityListener implements Animator.AnimatorListener {
    public final /* synthetic */ WalkDirectionsFlyout owner;
    public final boolean showAtStart;

    public AnimationVisibilityListener(WalkDirectionsFlyout flyout, boolean showAtStart) {
        this.owner = flyout;
        this.showAtStart = showAtStart;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        boolean visible = this.showAtStart;
        if (visible) {
            ViewUtils.setVisibilityOr(owner.recenterButton, visible, View.GONE);
        }

    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Passing showAtStart, which is false here, as the visibility is what hides the button.
        boolean visible = this.showAtStart;
        if (!visible) {
            ViewUtils.setVisibilityOr(owner.recenterButton, visible, View.GONE);
        }
    }
}
