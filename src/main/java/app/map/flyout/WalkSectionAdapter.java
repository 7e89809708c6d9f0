/*
 * Adapter that turns each navigation segment of a walking transfer into a navigation line row.
 * Rows are styled with the transfer's product code and the app's divider setting, and the adapter
 * has no footer.
 */
package app.map.flyout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.connection.details.SectionViewAdapter;
import app.push.NavigationElement;
import app.push.Transfer;
import app.util.ProductIcon;

import de.talnolor.common.R;
import de.talnolor.ui.view.IVNavigationLineView;

import java.util.Vector;

public final class WalkSectionAdapter extends SectionViewAdapter {
    public final Context context;
    public final boolean dividersEnabled;
    public final int lineStyle;
    public final Transfer walkSection;

    @Override
    public View getView(int position, ViewGroup viewGroup) {
        IVNavigationLineView v = new IVNavigationLineView(this.context);
        v.setShowBottomDivider(this.dividersEnabled);
        // position indexes getSegments directly, so it must be below getCount.
        v.setNavigationElement(this.walkSection, this.walkSection.getSegments().get(position), this.lineStyle);
        View perlView = v.perlView;
        // The perl view is hidden on every row.
        perlView.setVisibility(View.GONE);
        return v;
    }

    @Override
    public int getCount() {
        Vector<NavigationElement> segments = this.walkSection.getSegments();
        // A null segment list counts as zero rows.
        return segments != null ? segments.size() : 0;
    }

    @Override
    public View getFooterView(ViewGroup viewGroup) {
        return null;
    }

    public WalkSectionAdapter(Transfer transfer, Context context) {
        this.walkSection = transfer;
        this.context = context;
        // The divider flag and the line style are read once here and are not recomputed for later
        // rows.
        this.dividersEnabled = context.getResources().getBoolean(R.bool.haf_dividers_enabled);
        ProductIcon style = ProductIcon.create(this.context, this.walkSection);
        this.lineStyle = style.getProductCode();
    }
}
