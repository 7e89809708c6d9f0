/*
 * Placeholder screen for the my_train stack: its constructor sets the title and asks for the menu,
 * and its view is a single centred button. The button does not push onto this stack; it clears the
 * trainsearch stack.
 */
package app.screens;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import app.base.ScreenHost;
import app.ui.BaseFragment;

/**
 * The root of the my_train stack while no train was taken as my train; taking one pushes a
 * {@link MyTrainScreen} on that stack.
 */
public class MyTrainEmptyScreen extends BaseFragment {

    public MyTrainEmptyScreen(ScreenHost talnolorContext) {
        super(talnolorContext);
        setTitle(talnolorContext.getContext().getString(de.talnolor.common.R.string.haf_nav_title_mytrain));
        // Asked for in the constructor, before any view exists, so the menu is there once the
        // screen is shown.
        requestMenuSetup();
    }

    /** No train taken yet: the way to the train search, whose journeys are taken as my train. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        Button search = new Button(inflater.getContext());
        search.setText(de.talnolor.common.R.string.haf_nav_title_trainsearch);
        // clearStackFor is given the trainsearch tag, so the tap moves to that stack rather than
        // adding a screen above this one.
        search.setOnClickListener(v -> getNavigator().clearStackFor("trainsearch"));
        // WRAP_CONTENT with Gravity.CENTER keeps the button at its own size in the middle of the
        // full-size frame.
        root.addView(search, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }
}
