/*
 * Mirrors the observed options flag onto the toggle and controls swipe-to-delete on the
 * description view.
 */
package app.wellalin.options;

import app.base.AppConfig;

import androidx.lifecycle.Observer;

public class SwipeOptionObserver implements Observer<Boolean> {

    public final StationTableRequestFragment fragment;

    public SwipeOptionObserver(StationTableRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean isEnabled) {
        // A null value counts as false.
        boolean enabled = isEnabled != null && isEnabled;
        fragment.optionsToggle.setChecked(enabled);
        if (fragment.optionDescriptionView != null) {
            // Swiping also needs the setting, which defaults to off, so by default it stays
            // disabled even when options are on.
            fragment.optionDescriptionView.setSwipeEnabled(enabled && AppConfig.instance.settings.getBoolean("REQUEST_OPTION_SWIPE_TO_DELETE", false));
        }
    }
}
