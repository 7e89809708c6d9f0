/*
 * Supplies an ExpandView with its parts: the existing group row as header, one LineStatusLineView
 * per product as expanded content, and nothing for the collapsed state. The expanded views are
 * built on the first request and cached, so later changes to products are not shown. A line view
 * is clickable only when its Notice has message ids, and the click goes to whichever
 * LineClickCallback is set at that moment.
 */
package app.location.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.journey.data.Notice;
import app.push.Product;

import de.talnolor.android.R;
import de.talnolor.location.info.LineStatusLineView;
import de.talnolor.ui.view.ExpandView;

import java.util.ArrayList;
import java.util.List;

public class ProductLinesAdapter implements ExpandView.DividerProvider {
    public final Context context;
    public final ViewGroup parent;
    public final List<Product> products;
    /**
     * Read at click time, so it can be assigned after construction, as ProductGroupAdapter does.
     */
    public LineClickCallback listener;
    public List<View> cachedViews;

    public ProductLinesAdapter(Context context, ViewGroup parent, List<Product> products) {
        this.context = context;
        this.parent = parent;
        this.products = products;
    }

    @Override
    public ViewGroup createHeader(ViewGroup parent) {
        // Returns the row given at construction and ignores the container argument.
        return this.parent;
    }

    @Override
    public List<View> createExpandedViews(ViewGroup container) {
        if (cachedViews == null) {
            List<View> views = new ArrayList<>();
            for (Product product : products) {
                LineStatusLineView view = (LineStatusLineView) LayoutInflater.from(context).inflate(R.layout.haf_view_stationinfo_line_status, container, false);
                Notice notice = new Notice(product);
                view.setProduct(notice);
                if (notice.messageIds.size() > 0)
                    view.setOnClickListener(new LineClickListener(notice));
                view.setNextIconVisibility(View.GONE);
                views.add(view);
            }
            cachedViews = views;
        }
        return cachedViews;
    }

    @Override
    public List<View> createCollapsedViews(ViewGroup container) {
        return new ArrayList<>();
    }

    public class LineClickListener implements View.OnClickListener {
        public Notice product;

        public LineClickListener(Notice product) {
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onLineSelected(product);
            }
        }
    }

    @FunctionalInterface
    public interface LineClickCallback {
        void onLineSelected(Notice product);
    }
}
