/*
 * Reacts only while the view's instantSearch flag is set, and records a press before the search
 * starts.
 */
package app.home.modules;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import de.talnolor.home.view.HomeModuleOneFieldSearchView;

/**
 * Starts the one-field search from the keyboard's search action.
 */
public class OneFieldSearchEditorListener implements TextView.OnEditorActionListener {
    public final HomeModuleOneFieldSearchView view;

    public OneFieldSearchEditorListener(HomeModuleOneFieldSearchView view) {
        this.view = view;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both the IME search action and a hardware search key count. event is null for plain IME
        // actions, hence the null check before getKeyCode.
        if (view.instantSearch
                && (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
            view.trackPress();
            HomeModuleOneFieldSearchView.startSearch(view);
            // true consumes the action; false leaves every other action to default handling.
            return true;
        }
        return false;
    }
}
