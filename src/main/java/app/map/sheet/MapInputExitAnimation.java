/*
 * Builds the exit animation for a map input panel. The panel moves up by its own height from its
 * current offset while the map screen's top padding shrinks from that height to 0. Both run
 * together over a resource-defined duration, and the sizes are read when createAnimator is called.
 */
package app.map.sheet;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import app.ui.animation.AnimatorProvider;

import de.talnolor.android.R;
import de.talnolor.maps.screen.BasicMapScreen;

public class MapInputExitAnimation implements AnimatorProvider {

    public final View view;
    public final BasicMapScreen mapScreen;

    public MapInputExitAnimation(View view, BasicMapScreen mapScreen) {
        this.view = view;
        this.mapScreen = mapScreen;
    }

    @Override
    public Animator createAnimator() {
        int height = view.getHeight();
        float fromY = view.getTranslationY();

        // The end point is relative to the start: with height 300 and translation 0, the panel
        // ends at -300, one full height above its rest position.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", fromY, fromY - height);
        ObjectAnimator mapPadding = ObjectAnimator.ofInt(mapScreen, "mapPaddingTop", height, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(mapScreen.getContext().getResources().getInteger(R.integer.haf_duration_request_inputs_exit));
        animatorSet.playTogether(translationY, mapPadding);

        return animatorSet;
    }
}
