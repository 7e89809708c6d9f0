/*
 * Row between stops: view type 4 for a walk and 5 for a transfer. It is drawn with the icon's line
 * color and style but always without a marker.
 */
package app.calrotro.details;

import app.util.ProductIcon;

import de.talnolor.ui.view.perl.PerlView;

public class WalkOrTransferItem extends SectionDisplayItem {
    public final boolean walk;

    public WalkOrTransferItem(boolean isWalk, ProductIcon icon) {
        super(icon);
        this.walk = isWalk;
    }

    @Override
    public int getViewType() {
        return walk ? 4 : 5;
    }

    @Override
    public PerlView.MarkerStyle getMarkerStyle() {
        return PerlView.MarkerStyle.NONE;
    }
}
