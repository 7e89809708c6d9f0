/*
 * Builds the enter animation for a map input panel: the panel slides from its current vertical
 * offset to 0 while the map screen's top padding grows from 0 to the panel height. Both run
 * together over a duration read from resources. Sizes are read when createAnimator is called, so
 * with an unmeasured panel of height 0 the padding stays 0.
 */
package app.map.sheet;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import app.ui.animation.AnimatorProvider;

import de.talnolor.android.R;
import de.talnolor.maps.screen.BasicMapScreen;

public class MapInputEnterAnimation implements AnimatorProvider {

    public final View view;
    public final BasicMapScreen mapScreen;

    public MapInputEnterAnimation(View view, BasicMapScreen mapScreen) {
        this.view = view;
        this.mapScreen = mapScreen;
    }

    @Override
    public Animator createAnimator() {
        float fromY = view.getTranslationY();

        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", fromY, 0);
        // ObjectAnimator drives this property through a setMapPaddingTop(int) setter on the map
        // screen.
        ObjectAnimator mapPadding = ObjectAnimator.ofInt(mapScreen, "mapPaddingTop", 0, view.getHeight());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(mapScreen.getContext().getResources().getInteger(R.integer.haf_duration_request_inputs_enter));
        animatorSet.playTogether(translationY, mapPadding);

        return animatorSet;
    }
}
