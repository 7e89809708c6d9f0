/*
 * A click only records a press through trackPress; the search field and its text are not changed.
 */
package app.home.modules;

import android.view.View;

import de.talnolor.home.view.HomeModuleOneFieldSearchView;

/**
 * Records a press on the one-field search module.
 */
public class OneFieldSearchResetListener implements View.OnClickListener {

    public final HomeModuleOneFieldSearchView view;

    public OneFieldSearchResetListener(HomeModuleOneFieldSearchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.trackPress();
    }
}
