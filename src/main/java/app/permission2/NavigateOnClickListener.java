/*
 * On each click, pushes a new ConnectionRequestFragment onto the host's navigation stack under the
 * tag "connection". The panel passed to the constructor is not kept.
 */
package app.permission2;

import android.view.View;

import app.base.ScreenHost;
import app.connection.details2.ConnectionRequestFragment;

import de.talnolor.ui.view.QuickInputPanel;

public class NavigateOnClickListener implements View.OnClickListener {

    public final ScreenHost navigator;

    public NavigateOnClickListener(QuickInputPanel panel, ScreenHost navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onClick(View v) {
        // Each click builds a fresh fragment instance with no arguments.
        navigator.getNavigationStack().pushScreenWithTag(new ConnectionRequestFragment(), null, "connection", 12);
    }
}
