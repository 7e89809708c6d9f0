package app.location.map;

import g.o.t;

/**
 * Mirrors the products-loading flag into the empty view's progress state.
 */
public class ProductsFilterObserver implements t {
    public final LocationInfoFragment fragment;

    public ProductsFilterObserver(LocationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object value) {
        Boolean progress = (Boolean) value;
        ProductGroupAdapter adapter = fragment.productGroupAdapter;
        // A null value counts as not loading.
        adapter.progressMode = progress != null && progress;
        adapter.updateEmptyView();
    }
}
