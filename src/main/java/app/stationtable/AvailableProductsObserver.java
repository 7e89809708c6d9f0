package app.stationtable;

import androidx.lifecycle.Observer;

/**
 * Shows the product filter only when the mask has any bit set. Null counts as 0, and a negative
 * mask hides it.
 */
public class AvailableProductsObserver implements Observer<Integer> {
    public final StationTableScreen f;

    public AvailableProductsObserver(StationTableScreen fragment) {
        this.f = fragment;
    }

    @Override
    public void onChanged(Integer mask) {
        final int _mask = mask != null ? mask : 0;
        f.optionsOverlay.setProductFilterVisibilty(_mask > 0);
        f.optionsOverlay.setAvailableProducts(_mask, f.viewModel.productGroups.limit);
    }
}
