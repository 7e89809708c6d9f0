package tile.cache;

import android.view.animation.ScaleAnimation;

/**
 * Scales equally on both axes around the given pivot, in absolute pixels.
 */
public class ZoomAnimation extends ScaleAnimation {

    public ZoomAnimation(float scale1, float scale2, int pivotX, float pivotY) {
        super(scale1, scale2, scale1, scale2, pivotX, pivotY, pivotX, pivotY);
    }

    /**
     * Reports that bounds are unchanged so the view is not relaid out during the animation.
     */
    @Override
    public boolean willChangeBounds() {
        return false;
    }
}
