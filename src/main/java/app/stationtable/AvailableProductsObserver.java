/*
 * Passes an available-products bit mask into the fragment's options overlay, together with the
 * product-group limit, and shows the product filter there only when the mask is positive.
 */
package app.stationtable;

import androidx.lifecycle.Observer;

public class AvailableProductsObserver implements Observer<Integer> {
    public final StationTableScreen fragment;

    public AvailableProductsObserver(StationTableScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Integer mask) {
        // A null mask counts as 0, which hides the filter, as a negative mask does.
        final int _mask = mask != null ? mask : 0;
        fragment.optionsOverlay.setProductFilterVisibilty(_mask > 0);
        fragment.optionsOverlay.setAvailableProducts(_mask, fragment.viewModel.productGroups.limit);
    }
}
