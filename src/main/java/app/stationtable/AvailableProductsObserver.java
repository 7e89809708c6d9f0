package app.stationtable;

import g.o.t;

/**
 * Shows the product filter only when the mask has any bit set. Null counts as 0, and a negative
 * mask hides it.
 */
public class AvailableProductsObserver implements t<Integer> {
    public final StationTableScreen f;

    public AvailableProductsObserver(StationTableScreen fragment) {
        this.f = fragment;
    }

    @Override
    public void a(Integer mask) {
        final int _mask = mask != null ? mask : 0;
        f.optionsOverlay.setProductFilterVisibilty(_mask > 0);
        f.optionsOverlay.setAvailableProducts(_mask, f.viewModel.productGroups.limit);
    }
}
