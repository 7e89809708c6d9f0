/*
 * Applies each frame's animated value as the overlay's scale and redraws it; the animator must
 * produce Float values, or the cast throws.
 */
package app.livemap.icons

import android.animation.ValueAnimator
import app.map.layer.MapOverlay

internal class MarkerAnimationListener(private val target: MapOverlay, value: Long) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val animatedValue = animator.animatedValue
        target.scale = animatedValue as Float
        target.refresh()
    }
}
