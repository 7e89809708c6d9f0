/*
 * A JourneyDetailsScreen that passes null for everything but the journey, shows the my-train
 * title, and turns off its extra view and its "take as my train" button by returning constant
 * values from two overrides.
 */
package app.screens;

import app.base.ScreenHost;
import app.push.Stop;

/**
 * The journey that was taken as "my train", shown on the my_train stack: the journey details with
 * the button to use the train as departure in place of the button to take it as my train.
 */
public class MyTrainScreen extends JourneyDetailsScreen {

    public MyTrainScreen(ScreenHost talnolorContext, Stop journey) {
        super(talnolorContext, null, journey, null);
        setTitle(getContext().getString(de.talnolor.common.R.string.haf_nav_title_mytrain));
    }

    @Override
    public boolean isExtraViewHidden() {
        return true;
    }

    @Override
    public boolean isTakeAsMyTrainVisible() {
        return false;
    }
}
