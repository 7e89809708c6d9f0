/*
 * Builds a product bit mask from a loaded result by ORing every entry's getOrder value. It then
 * publishes that mask, merged with the current secondary count, as the primary count of the
 * fragment view model's product groups.
 */
package app.stationtable;

import app.push.Result;
import app.push.Walk;
import app.stationtable2.PageCounts;

import androidx.lifecycle.Observer;

public class ProductMaskObserver implements Observer<Result<Walk>> {
    public final StationTableScreen fragment;

    public ProductMaskObserver(StationTableScreen fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onChanged(Result<Walk> result) {
        Walk data = result != null ? result.value : null;
        // For example, entries with orders 1, 4 and 4 give 5. A null result or value contributes
        // 0, so only the secondary count's bits are published.
        int productMask = 0;
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                productMask |= data.get(i).getOrder();
            }
        }
        PageCounts productGroups = fragment.viewModel.productGroups;
        Integer previous = productGroups.secondaryCount.getValue();
        int previousMask = previous != null ? previous : 0;
        productGroups.primaryCount.setValue(previousMask | productMask);
    }
}
