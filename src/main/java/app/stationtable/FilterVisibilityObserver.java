package app.stationtable;

import g.o.t;

/**
 * Shows the options menu item only when enabled; null counts as hidden.
 */
public class FilterVisibilityObserver implements t<Boolean> {
    public final StationTableScreen f;

    public FilterVisibilityObserver(StationTableScreen fragment) {
        this.f = fragment;
    }

    @Override
    public void a(Boolean isEnabled) {
        boolean isEnabledValue = isEnabled != null ? isEnabled : false;
        f.optionsMenuItem.setVisible(isEnabledValue);
    }
}
