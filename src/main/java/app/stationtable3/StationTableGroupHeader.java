/*
 * Header row for one product group in the grouped table. It resolves a display name and an icon
 * from an index into the station-table product groups. Integer.MAX_VALUE selects the default group
 * name and the default product key's icon instead.
 */
package app.stationtable3;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.util.ImageUtils;
import app.util.ProductGroupHelper;
import app.util.ProductResourceProvider;

import de.talnolor.android.R;

public class StationTableGroupHeader implements StationTableItem {
    public final int groupIndex;

    public final CharSequence groupName;
    public final Drawable groupIcon;

    /**
     * Any index other than Integer.MAX_VALUE must be within the names array of
     * haf_prodgroups_stationtable, or the array lookup throws.
     */
    public StationTableGroupHeader(Context context, int index) {
        groupIndex = index;

        int icon;
        if (index != Integer.MAX_VALUE) {
            ProductGroupHelper productGroupHelper = new ProductGroupHelper(context, R.array.haf_prodgroups_stationtable);
            groupName = productGroupHelper.getNames()[index];
            context.getString(de.talnolor.common.R.string.haf_descr_header_suffix, productGroupHelper.getNames()[index]);
            icon = productGroupHelper.getIconResId(index);
        } else {
            groupName = context.getText(de.talnolor.common.R.string.haf_stationtable_group_default_name);
            context.getString(de.talnolor.common.R.string.haf_descr_header_suffix, context.getString(de.talnolor.common.R.string.haf_stationtable_group_default_name));
            icon = new ProductResourceProvider(context, context.getResources().getString(de.talnolor.common.R.string.haf_prodkey_default)).getIconResId();
        }

        // The resolved icon resource is loaded as a Drawable and passed through
        // ImageUtils.flattenVector before being stored.
        Drawable d = androidx.core.content.ContextCompat.getDrawable(context, icon);

        groupIcon = ImageUtils.flattenVector(d);
    }

    @Override
    public int getLayoutId() {
        return R.layout.haf_view_stationtable_entry_group_header;
    }
}
