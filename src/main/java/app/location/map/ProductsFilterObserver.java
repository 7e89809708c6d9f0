/*
 * Copies the loading LiveData into the product footer's progress mode, treating null as false, and
 * refreshes the footer at once.
 */
package app.location.map;

import androidx.lifecycle.Observer;

public class ProductsFilterObserver implements Observer {
    public final LocationInfoFragment fragment;

    public ProductsFilterObserver(LocationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        Boolean progress = (Boolean) value;
        ProductGroupAdapter adapter = fragment.productGroupAdapter;
        adapter.progressMode = progress != null && progress;
        adapter.updateEmptyView();
    }
}
