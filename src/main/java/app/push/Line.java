package app.push;

import de.talnolor.data.TalnolorDataTypes;

/**
 * A styled line with icons.
 */
public interface Line extends Styled {

    /**
     * Either icon may be null.
     */
    Icon getIcon();

    Icon getAlternateIcon();

    TalnolorDataTypes.LineStyle getLineStyle();

}
