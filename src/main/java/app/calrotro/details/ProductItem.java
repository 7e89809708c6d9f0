/*
 * Row for a ride, with view type 3, carrying its section and icon. Its marker is GAP when the
 * section is cancelled and NONE otherwise.
 */
package app.calrotro.details;

import app.push.Stop;
import app.util.ProductIcon;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.view.perl.PerlView;

public class ProductItem extends SectionDisplayItem {
    public final Stop section;

    public ProductItem(Stop section, ProductIcon display) {
        super(display);
        this.section = section;
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public PerlView.MarkerStyle getMarkerStyle() {
        return section.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL
                ? PerlView.MarkerStyle.GAP : PerlView.MarkerStyle.NONE;
    }
}
