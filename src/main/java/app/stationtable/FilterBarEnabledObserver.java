/*
 * Shows or hides the product filter bar when the filter-enabled flag changes, and treats null as
 * disabled. The extra view follows the same visibility only when the fragment has exactly one tab
 * definition or AppConfig reports isAnabDepArrTabsShown() as false; otherwise it is left as it
 * was.
 */
package app.stationtable;

import android.view.View;

import app.base.AppConfig;
import app.util.ViewUtils;

import de.talnolor.ui.view.ProductFilterBar;

import androidx.lifecycle.Observer;

public class FilterBarEnabledObserver implements Observer<Boolean> {
    public final StationTableScreen fragment;
    public final ProductFilterBar bar;
    public final View view;

    public FilterBarEnabledObserver(StationTableScreen fragment, ProductFilterBar bar, View view) {
        this.fragment = fragment;
        this.bar = bar;
        this.view = view;
    }


    @Override
    public void onChanged(Boolean isEnabled) {
        isEnabled = isEnabled != null ? isEnabled : false;
        ViewUtils.setVisibilityOr(bar, isEnabled, View.GONE);
        if (fragment.tabDefinitions.size() == 1 || !AppConfig.instance.isAnabDepArrTabsShown()) {
            ViewUtils.setVisibilityOr(view, isEnabled, View.GONE);
        }
    }
}
