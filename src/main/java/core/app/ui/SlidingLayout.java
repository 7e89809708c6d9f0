/*
 * Callers register animator providers and listeners, then call setState and applyState. state
 * changes only in settle, which runs when the animation set ends, so during an animation state
 * still holds the old value and targetState the new one. Both listener lists are copy-on-write, so
 * a listener can unregister itself from inside its callback.
 */
package core.app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import app.ui.animation.AnimatorProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the state of an expanding map: collapsed (1) or expanded (2). setState records the target
 * state and applyState carries it out, playing the animations registered for the change.
 * The fly and restore animations come in pairs (from, to) kept index-aligned by their owners:
 * the first of a pair plays on its own change (fly on expanding, restore on collapsing), the
 * second on the opposite change.
 */
public class SlidingLayout {

    /**
     * Told the new state once a change has been carried out.
     */
    public interface SlidingLayoutListener {
        void onSlide(int state);
    }

    /**
     * Told the state with the remaining offset and target offset, in pixels, while the layout
     * slides; both offsets are 0 once it has settled.
     */
    public interface SlideListener {
        void onSlide(int state, float offset, float targetOffset);
    }

    /**
     * 1 is collapsed and 2 expanded; both fields start collapsed.
     */
    public int state = 1;
    public int targetState = 1;
    public final List<AnimatorProvider> flyFromAnimations = new ArrayList<>();
    public final List<AnimatorProvider> flyToAnimations = new ArrayList<>();
    public final List<AnimatorProvider> restoreFromAnimations = new ArrayList<>();
    public final List<AnimatorProvider> restoreToAnimations = new ArrayList<>();
    public final List<SlidingLayoutListener> stateListeners = new CopyOnWriteArrayList<>();
    public final List<SlideListener> slideListeners = new CopyOnWriteArrayList<>();
    /**
     * The set of the running change, or null when none is running.
     */
    public AnimatorSet animatorSet;

    public void setState(int state) {
        // Only records the target; nothing moves until applyState.
        targetState = state;
    }

    public void applyState(boolean animated) {
        // With nothing to change, nothing is played and no listener is told.
        if (targetState == state) {
            return;
        }
        if (animatorSet != null) {
            // Ending the running set fires its end listener at once, which settles the interrupted
            // change and tells the listeners before the new set is built.
            animatorSet.end();
        }
        List<Animator> animators = new ArrayList<>();
        List<AnimatorProvider> providers = new ArrayList<>();
        // Any target other than 2 takes the collapsing branch. Example: 2 plays flyFrom and
        // restoreTo, and 1 plays flyTo and restoreFrom.
        if (targetState == 2) {
            providers.addAll(flyFromAnimations);
            providers.addAll(restoreToAnimations);
        } else {
            providers.addAll(flyToAnimations);
            providers.addAll(restoreFromAnimations);
        }
        for (AnimatorProvider provider : providers) {
            // Each provider is asked for a new animator on every change.
            animators.add(provider.createAnimator());
        }
        // Captured so the end listener settles the state this set was started for, even if
        // setState is called again meanwhile.
        final int newState = targetState;
        AnimatorSet set = new AnimatorSet();
        animatorSet = set;
        set.playTogether(animators);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the field only if it still points at this set; settle runs either way.
                if (animatorSet == animation) {
                    animatorSet = null;
                }
                settle(newState);
            }
        });
        if (!animated) {
            // A zero duration still ends through the listener, so even an unanimated change
            // reaches state only in settle.
            set.setDuration(0);
        }
        set.start();
    }

    /**
     * Records the reached state and tells both kinds of listeners.
     */
    public final void settle(int newState) {
        state = newState;
        for (SlidingLayoutListener listener : stateListeners) {
            listener.onSlide(newState);
        }
        for (SlideListener listener : slideListeners) {
            listener.onSlide(newState, 0f, 0f);
        }
    }
}
