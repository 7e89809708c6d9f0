/*
 * Scales a view equally on both axes. The int argument is passed as the pivot type and the float
 * as the pivot value for both axes.
 */
package tile.cache;

import android.view.animation.ScaleAnimation;

public class ZoomAnimation extends ScaleAnimation {

    public ZoomAnimation(float fromScale, float toScale, int pivotX, float pivotY) {
        super(fromScale, toScale, fromScale, toScale, pivotX, pivotY, pivotX, pivotY);
    }

    @Override
    public boolean willChangeBounds() {
        return false;
    }
}
