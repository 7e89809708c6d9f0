/*
 * Starts the one-field search on click only when the input holds at least one character; an empty
 * or null text does nothing. Unlike the keyboard path, no press is tracked.
 */
package app.home.modules;

import android.view.View;

import de.talnolor.home.view.HomeModuleOneFieldSearchView;

public class OneFieldSearchSubmitListener implements View.OnClickListener {
    public final HomeModuleOneFieldSearchView view;

    public OneFieldSearchSubmitListener(HomeModuleOneFieldSearchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.searchInput.getText() != null && view.searchInput.getText().length() > 0) {
            HomeModuleOneFieldSearchView.startSearch(view);
        }
    }
}
