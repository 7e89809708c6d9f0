/*
 * Copies the selected-products bit mask onto the product filter bar each time it changes, so the
 * bar's selection follows the model. A null mask is passed on as 0.
 */
package app.stationtable;

import de.talnolor.ui.view.ProductFilterBar;

import androidx.lifecycle.Observer;

public class FilterBarSelectionObserver implements Observer<Integer> {
    public final StationTableScreen fragment;
    public final ProductFilterBar bar;

    public FilterBarSelectionObserver(StationTableScreen fragment, ProductFilterBar bar) {
        this.fragment = fragment;
        this.bar = bar;
    }

    @Override
    public void onChanged(Integer mask) {
        final int _mask = mask != null ? mask : 0;
        bar.setSelectedProducts(_mask);
    }
}
