/*
 * Builds one checkbox per live map product not marked hidden in the filter, all at construction.
 * Each box gets a label, an icon, the product as its tag and a checked state taken from the
 * product's enabled flag. getView returns these stored boxes by position, and there is no footer.
 * allAlwaysVisible records whether every shown product has a minimum zoom level of 0 or less.
 */
package app.connection.details;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import app.livemap.icons.LiveMapIconProvider;
import app.map.layer.ScaleHolder;
import app.util.ViewUtils;

import de.talnolor.maps.pojo.LiveMapProduct;
import de.talnolor.ui.view.ProductCheckBox;

import androidx.core.content.ContextCompat;

import java.util.LinkedList;
import java.util.List;

/**
 * Show a list of checkboxes which represent enable / disable states of live map products.
 */
public class ProductFilterAdapter extends SectionViewAdapter {


    /**
     * Stays true when the product list is null or empty.
     */
    public boolean allAlwaysVisible;
    public List<ProductCheckBox> checkBoxes = new LinkedList<>();
    public Context context;
    public LiveMapIconProvider productFilter;
    /**
     * Its value is read only during construction, so later scale changes do not update the " *"
     * markers.
     */
    public final ScaleHolder mapSettings;

    public ProductFilterAdapter(Context ctx, ScaleHolder mapSettings, List<LiveMapProduct> liveMapProducts) {
        context = ctx;
        this.mapSettings = mapSettings;
        productFilter = new LiveMapIconProvider(context, liveMapProducts);
        Resources res = context.getResources();
        allAlwaysVisible = true;
        if (liveMapProducts != null) {
            for (LiveMapProduct prod : liveMapProducts) {
                if (prod.isHiddenInFilter()) {
                    continue;
                }
                ProductCheckBox cb = new ProductCheckBox(context);

                // getIdentifier returns 0 when no string resource has this name, which selects the
                // raw-key label below.
                int id = res.getIdentifier(prod.getNameKey(), "string", context.getApplicationInfo().packageName);
                // With a minimum zoom level of 12 and a current value of 10, this is true and the
                // label gets " *".
                boolean hiddenInScale = prod.getMinZoomlevel() > mapSettings.value;
                if (id != 0) {
                    cb.setText(res.getString(id) + (hiddenInScale ? " *" : ""));
                } else {
                    cb.setText(prod.getNameKey() + (hiddenInScale ? " *" : ""));
                }
                // The product is stored as the tag so a box can be mapped back to its product.
                cb.setTag(prod);
                allAlwaysVisible = allAlwaysVisible && prod.getMinZoomlevel() <= 0;
                ViewUtils.setClickableBackground(cb);

                LiveMapIconProvider.IconSpec spec = productFilter.createIcon(prod, null, true, false);
                Drawable d;
                // A non-zero resource id is preferred over the spec's drawable; if both yield
                // null, the box has no icon.
                if (spec.resId != 0) {
                    d = ContextCompat.getDrawable(productFilter.context, spec.resId);
                } else {
                    d = spec.drawable;
                }
                if (d != null) {
                    cb.setProductIcon(d);
                }
                cb.setChecked(prod.getEnabled());
                checkBoxes.add(cb);
            }
        }
    }

    @Override
    public int getCount() {
        return checkBoxes.size();
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        // The checkboxes are created once in the constructor and reused for every getView call.
        return checkBoxes.get(position);
    }

    @Override
    public View getFooterView(ViewGroup parent) {
        // Always null, meaning no footer.
        return null;
    }
}
