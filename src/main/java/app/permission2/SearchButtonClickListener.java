/*
 * Click handler that passes a search request to the button's search listener with the flag always
 * true, whatever the offline option shows. Nothing happens when no listener is set.
 */
package app.permission2;

import android.view.View;

import de.talnolor.ui.view.OnlineOfflineSearchButton;

public class SearchButtonClickListener implements View.OnClickListener {

    public final OnlineOfflineSearchButton button;

    public SearchButtonClickListener(OnlineOfflineSearchButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (button.searchListener != null) {
            button.searchListener.onSearch(button, true);
        }
    }
}
