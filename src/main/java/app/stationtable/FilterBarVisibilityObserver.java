/*
 * Reacts to the available-products mask by showing the filter bar only for a positive mask, and
 * hands the mask with the product-group limit to the bar. Null is treated as 0, which hides the
 * bar.
 */
package app.stationtable;

import android.view.View;

import app.util.ViewUtils;

import de.talnolor.ui.view.ProductFilterBar;

import androidx.lifecycle.Observer;

public class FilterBarVisibilityObserver implements Observer<Integer> {
    public final StationTableScreen fragment;
    public final ProductFilterBar bar;

    public FilterBarVisibilityObserver(StationTableScreen fragment, ProductFilterBar bar) {
        this.fragment = fragment;
        this.bar = bar;
    }

    @Override
    public void onChanged(Integer mask) {
        final int _mask = mask != null ? mask : 0;
        ViewUtils.setVisibilityOr(bar, _mask > 0, View.GONE);
        bar.setAvailableProducts(_mask, fragment.viewModel.productGroups.limit);
    }
}
