/*
 * Click handler that passes a search request to the button's search listener, along with whether
 * the offline option is checked. Nothing happens when no listener is set.
 */
package app.permission2;

import android.view.View;

import de.talnolor.ui.view.OnlineOfflineSearchButton;

public class SearchButtonCheckListener implements View.OnClickListener {

    public final OnlineOfflineSearchButton button;

    public SearchButtonCheckListener(OnlineOfflineSearchButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (button.searchListener != null) {
            button.searchListener.onSearch(button, button.isOfflineChecked());
        }
    }
}
