/*
 * Lists the product groups served at a location, one row per group with its icon, name and line
 * signets. setLocation rebuilds the ProductGroupHelper and notifies the list; getCount and getView
 * read it under the same lock. When LINE_STATUS_FOR_STOPS is set and a group has a product with
 * short text, the row is wrapped in an ExpandView whose expanded part comes from
 * ProductLinesAdapter. The footer is an EmptyAdapterView whose progress mode
 * ProductsFilterObserver switches.
 */
package app.location.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.AppConfig;
import app.connection.details.SectionViewAdapter;
import app.format.UiHelpers;
import app.push.Product;
import app.util.ProductGroupHelper;
import app.util.ViewUtils;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.ui.view.EmptyAdapterView;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.ui.view.ProductSignetView;

import app.convert.ConverterUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductGroupAdapter extends SectionViewAdapter {
    public Context context;
    public ProductGroupHelper groups;
    public Location location;
    public EmptyAdapterView emptyView;
    public ProductLinesAdapter.LineClickCallback listener;
    public boolean progressMode = false;

    public ProductGroupAdapter(Context context, ProductLinesAdapter.LineClickCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public synchronized int getCount() {
        // No location means no groups, so the list is empty and only the footer shows.
        return groups != null ? groups.indices.length : 0;
    }

    /**
     * Creates the footer once and afterwards only reapplies progressMode, so a change made through
     * that field shows on the next call.
     */
    public final synchronized void updateEmptyView() {
        if (emptyView == null) {
            emptyView = new EmptyAdapterView(context);
            emptyView.setText(context.getResources().getString(R.string.haf_location_no_lines));
        }
        emptyView.setProgressMode(progressMode);
    }

    @Override
    public View getFooterView(ViewGroup parent) {
        updateEmptyView();
        return emptyView;
    }

    @Override
    public synchronized View getView(int position, ViewGroup parent) {
        // A new row is inflated on each call; with no groups the bare layout is returned.
        ViewGroup v = (ViewGroup) LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_view_location_products_line, parent, false);
        if (groups == null) return v;

        ImageView imgLine = v.findViewById(R.id.image_location_product);
        if (imgLine != null) {
            imgLine.setImageDrawable(groups.getIcon(position));
        }

        TextView txtLine = v.findViewById(R.id.text_location_product);
        ViewUtils.setText(txtLine, groups.getNames()[position]);

        ViewGroup container = v.findViewById(R.id.container_location_lines);
        if (container != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            container.removeAllViews();
            // one signet per line of the group; lines whose signet stays empty are left out
            for (Product product : (List<Product>) UiHelpers.getProductList(location, groups.getBitfields()[position], true)) {
                View item = inflater.inflate(de.talnolor.android.R.layout.haf_view_location_line_item, container, false);
                ProductSignetView signet = item.findViewById(R.id.location_product_line_item_signet);
                signet.setProduct(product);
                if (signet.hasText()) {
                    item = null;
                }
                if (item != null) {
                    container.addView(item);
                }
            }
            // The accessibility text is built from the location and the same bitfield, not from
            // the signet items added above.
            container.setContentDescription(ConverterUtils.describeLines(context, location, groups.getBitfields()[position]));
        }

        return buildExpandView(v, groups.getBitfields()[position]);
    }

    /**
     * productOrder is the group's bitfield. A product belongs to the group when all its order bits
     * lie inside it: order 4 with mask 6 gives 4 & 6 = 4, a match, while order 1 gives 0, no
     * match. Rows without a matching product that has short text stay plain; the others become
     * expandable.
     */
    public final View buildExpandView(ViewGroup v, int productOrder) {
        if (!AppConfig.instance.settings.getBoolean("LINE_STATUS_FOR_STOPS", false)) return v;

        boolean hasLogos = false;
        for (Product prod : location.getProducts()) {
            if ((prod.getOrder() & productOrder) == prod.getOrder()) {
                // Once set, hasLogos stays true for the rest of the loop.
                if (hasLogos || (prod.getIcon().getShortText() != null && prod.getIcon().getShortText().length() > 0)) {
                    hasLogos = true;
                }
            }
        }

        View imgExpand = v.findViewById(R.id.image_location_expand_line);
        if (imgExpand != null) {
            // INVISIBLE keeps the icon's space in the layout, unlike GONE.
            imgExpand.setVisibility(hasLogos ? View.VISIBLE : View.INVISIBLE);

            if (hasLogos) {
                v.setClickable(true);
                ViewUtils.setClickableBackground(v);
            }
        }

        if (!hasLogos) return v;

        ExpandView expandView = new ExpandView(context);
        // The expanded list uses a separate product lookup and keeps only products with a
        // non-empty resource key, a test that differs from the short-text check above.
        List<Product> products = UiHelpers.getProductsForLocation(location, productOrder);
        ArrayList<Product> filteredProducts = new ArrayList<>();
        for (Product p : products) {
            if (p.getIcon().getResourceKey() != null && p.getIcon().getResourceKey().length() > 0) {
                filteredProducts.add(p);
            }
        }
        ProductLinesAdapter adapter = new ProductLinesAdapter(context, v, filteredProducts);
        adapter.listener = listener;
        expandView.dividerProvider = adapter;
        expandView.refreshViews();
        // Row clicks go to ExpandIconUpdater, whose onActionClick swaps the icon by the expanded
        // state.
        v.setOnClickListener(new ExpandIconUpdater(expandView));
        return expandView;
    }

    /**
     * Synchronized with getCount and getView, so location and groups change together; a null
     * location clears the groups before the list is notified.
     */
    public synchronized void setLocation(Location location) {
        this.location = location;
        if (location != null) {
            groups = new ProductGroupHelper(context, de.talnolor.android.R.array.haf_prodgroups_line_list, location);
        } else {
            groups = null;
        }
        onDataChanged();
    }

    public class ExpandIconUpdater extends ExpandView.ActionClickListener {
        public ExpandIconUpdater(ExpandView master) {
            super(master);
        }

        @Override
        public void onActionClick(View clicked, ExpandView master, boolean expanded) {
            ViewUtils.setImageResourceSafe((ImageView) clicked.findViewById(R.id.image_location_expand_line), expanded ? de.talnolor.android.R.drawable.haf_ic_collapse : de.talnolor.android.R.drawable.haf_ic_expand);
        }
    }
}
