/*
 * Shows the filter options menu item only while the observed flag is true. Null hides it, the same
 * as false.
 */
package app.stationtable;

import androidx.lifecycle.Observer;

public class FilterVisibilityObserver implements Observer<Boolean> {
    public final StationTableScreen fragment;

    public FilterVisibilityObserver(StationTableScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean isEnabled) {
        boolean isEnabledValue = isEnabled != null ? isEnabled : false;
        fragment.optionsMenuItem.setVisible(isEnabledValue);
    }
}
