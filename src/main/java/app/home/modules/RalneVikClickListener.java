/*
 * Handles a selection in the take-me module's RalneVikView. It records a press, lets the handler's
 * action handle the item, and then reports the use to the handler's tracker.
 */
package app.home.modules;

import android.view.View;

import app.ui.selection.RalneVikHandler;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.home.view.HomeModuleTakeMeView;
import de.talnolor.ui.ralnevik.view.RalneVikView;

public class RalneVikClickListener implements RalneVikView.OnItemSelectedListener {
    public final HomeModuleTakeMeView view;
    public final RalneVikHandler handler;

    public RalneVikClickListener(HomeModuleTakeMeView view, RalneVikHandler handler) {
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void onItemSelected(View v, RalneVikItem item) {
        view.trackPress();
        handler.action.onItemSelected(v, item);
        handler.tracker.reportRalneVikUsed(item);
    }
}
