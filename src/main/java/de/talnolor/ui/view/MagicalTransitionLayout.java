/*
 * Holds two alternative child layouts, each inflated from a resource id given in XML attributes,
 * and swaps between them with androidx Scene transitions. Construction reads the ids and an
 * optional transition resource and inflates both views without attaching them. onFinishInflate
 * then wraps each view in a Scene rooted at this layout. setCurrentLayout enters one scene and
 * requests a fresh layout once the swap has been laid out.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import de.talnolor.android.R;
import de.talnolor.proguard.Keep;

import androidx.transition.Scene;
import androidx.transition.Transition;
import androidx.transition.TransitionInflater;
import androidx.transition.TransitionManager;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Basic Implementation of a magical transition: 2 Layouts are inflated for
 * this view. The one to show can be chosen with "currentLayout".
 * Between that the transition takes place.
 */
@Keep
public class MagicalTransitionLayout extends FrameLayout {

    /**
     * Argument values for setCurrentLayout; any other value leaves the shown layout unchanged.
     */
    @Keep
    public static final int LAYOUT_ONE = 1;
    @Keep
    public static final int LAYOUT_TWO = 2;

    /**
     * Resource ids read from attributes; 0 means unset, which inflateLayout rejects.
     */
    public int layoutIdOne = 0;
    public int layoutIdTwo = 0;
    public View layoutOne;
    public View layoutTwo;

    public int transitionResId = 0;

    /**
     * These stay null until onFinishInflate runs, and setCurrentLayout does nothing while the
     * chosen scene is null.
     */
    public Scene sceneOne;
    public Scene sceneTwo;

    public Transition transitionSet = null;

    public MagicalTransitionLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public MagicalTransitionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MagicalTransitionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Both layout ids must be non-zero here: with null attrs they stay 0, so inflateLayout throws
     * before the transition is read.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MagicalTransitionLayout, 0, 0);
            layoutIdOne = a.getResourceId(R.styleable.MagicalTransitionLayout_transitionLayoutOne, 0);
            layoutIdTwo = a.getResourceId(R.styleable.MagicalTransitionLayout_transitionLayoutTwo, 0);
            transitionResId = a.getResourceId(R.styleable.MagicalTransitionLayout_transitionResource, 0);
            a.recycle();
        }

        // Load both layouts.
        layoutOne = inflateLayout(layoutIdOne);
        layoutTwo = inflateLayout(layoutIdTwo);

        // Without a transition resource, transitionSet stays null and setCurrentLayout falls back
        // to the default transition.
        if (transitionResId != 0) {
            // TransitionInflater rethrows parser errors as InflateException, like a broken layout.
            transitionSet = TransitionInflater.from(getContext()).inflateTransition(transitionResId);
        }
    }

    public final View inflateLayout(int layoutId) {
        View layout = null;

        if (layoutId != 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Passing this as parent with attachToRoot false gives the view this FrameLayout's
            // layout params without adding it; the Scene adds it when entered.
            layout = inflater.inflate(layoutId, this, false);
        }

        if (null == layout) {
            // Reached whenever the id is 0.
            throw new IllegalArgumentException("Two Layouts must be defined with app:layoutIdOne and app:layoutIdTwo!");
        }

        return layout;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (null != layoutOne) {
            sceneOne = new Scene(this, layoutOne);
        } else {
            sceneOne = Scene.getSceneForLayout(this, layoutIdOne, getContext());
        }

        if (null != layoutTwo) {
            sceneTwo = new Scene(this, layoutTwo);
        } else {
            sceneTwo = Scene.getSceneForLayout(this, layoutIdTwo, getContext());
        }
    }

    /**
     * Shows the chosen scene, animated with the configured transition.
     *
     * @param magicalLayout {@link #LAYOUT_ONE} or {@link #LAYOUT_TWO}.
     */
    public void setCurrentLayout(int magicalLayout) {

        // Choose the correct scene to appear.
        Scene magicalScene = null;
        // For example, 2 selects sceneTwo, while 0 or 3 leaves magicalScene null and the method
        // returns without effect.
        if (magicalLayout == LAYOUT_ONE) {
            magicalScene = sceneOne;
        } else if (magicalLayout == LAYOUT_TWO) {
            magicalScene = sceneTwo;
        }

        if (null != magicalScene) {

            final Scene target = magicalScene;

            if (null != transitionSet) {
                // Entering a scene replaces all children of this layout with that scene's view
                // while the transition animates the change.
                TransitionManager.go(target, transitionSet);
            } else {
                TransitionManager.go(target);
            }


            // Request a new layout once the scene
            // has been laid out.
            final ViewTreeObserver viewTreeObserver = target.getSceneRoot().getViewTreeObserver();
            // The listener removes itself on its first callback, so each call triggers one extra
            // requestLayout rather than one per later layout pass.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    target.getSceneRoot().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    target.getSceneRoot().requestLayout();
                }
            });
        }
    }
}
