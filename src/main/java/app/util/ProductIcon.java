package app.util;

import android.content.Context;

import app.format.UiHelpers;
import app.push.ConnectionSection;
import app.push.Line;
import app.push.SimpleLine;
import app.push.Stop;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;

/**
 * Product icon for a {@link Line}.
 */
public class ProductIcon extends ProductResourceProvider {
    public final Line line;

    public static ProductIcon create(Context context,
            ConnectionSection section) {
        return new  ProductIcon(context, section, section.getDestination());
    }

    public ProductIcon(Context context, Stop sectionOrStop, Line line) {
        super(context, sectionOrStop);
        this.line = line;
    }

    /**
     * Returns the icon code for the product.
     *
     * @return the color, or the foreground colour if there is no color, for supported lines;
     *         the line's own product class otherwise.
     */
    public int getProductCode() {
        // The color is used unless it is -1, in which case the foreground colour is used.
        return isSupported(line) ?
                (getColor() == -1) ?
                getForegroundColor() :
                getColor() :
                line.getForegroundColor();
    }

    public TalnolorDataTypes.LineStyle getLineStyle() {
        return line.getLineStyle();
    }

    public static boolean isSupported(Line product) {
        // Every line type counts as supported on interfaces below version 1.24.
        return product instanceof SimpleLine ||
                AppUtils.getHciVersionNumber() < 1.24;
    }

    /**
     * Builds the icon for walking sections using the walk product key and the default walk line
     * style.
     */
    public ProductIcon(Context context) {
        super(context, context.getResources().getString(R.string.haf_prodkey_walk));
        this.line = new SimpleLine(null, null, null, UiHelpers.getDefaultWalkLineStyle());
    }

    public ProductIcon(Context context, ConnectionSection sectionOrStop, Line line) {
        super(context, sectionOrStop);
        this.line = line;
    }
}
