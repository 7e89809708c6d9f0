package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
        setTitle2(talnolorContext.getContext().getString(de.talnolor.common.R.string.haf_nav_title_mytrain));
        requestMenuSetup();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
