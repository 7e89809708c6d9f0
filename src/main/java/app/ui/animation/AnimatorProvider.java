/*
 * Declares one factory method that returns an Animator when asked.
 */
package app.ui.animation;

import android.animation.Animator;

public interface AnimatorProvider {

    Animator createAnimator();

}
