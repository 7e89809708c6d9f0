/*
 * Serves as both a Line and an Icon for a line known only by name, label and long text. All
 * colours and the z-index are zero. As a Line it offers itself as the alternate icon, while its
 * main icon is null.
 */
package app.push;

import de.talnolor.data.TalnolorDataTypes;

public class SimpleLine implements Line, Icon {

    public final TalnolorDataTypes.LineStyle lineStyle;
    public final String lineName, lineLabel, longText;

    public SimpleLine(String lineName, String lineLabel, String longText) {
        // Defaults the style to SOLID when none is given.
        this(lineName, lineLabel, longText, TalnolorDataTypes.LineStyle.SOLID);
    }

    public SimpleLine(String lineName, String lineLabel, String longText,
                      TalnolorDataTypes.LineStyle lineStyle) {
        this.lineName = lineName;
        this.lineLabel = lineLabel;
        this.longText = longText;
        this.lineStyle = lineStyle;
    }

    @Override
    public int getZIndex() {
        return 0;
    }

    @Override
    public int getForegroundColor() {
        return 0;
    }

    @Override
    public int getBorderColor() {
        return 0;
    }

    @Override
    public int getBackgroundColor() {
        return 0;
    }

    @Override
    public TalnolorDataTypes.LineStyle getLineStyle() {
        return lineStyle;
    }

    @Override
    public Icon getAlternateIcon() {
        // Returning this means LineUtils.sameLine compares the lines themselves with equals, which
        // this class does not override, so the comparison is by identity.
        return this;
    }

    @Override
    public Icon getIcon() {
        return null;
    }

    @Override
    public String getResourceKey() {
        // The line name serves as the resource key and the label as the short text, so
        // ProductLineUtils compares and hashes these lines by those strings.
        return lineName;
    }

    @Override
    public String getShapeResource() {
        return null;
    }

    @Override
    public String getLongText() {
        return longText;
    }

    @Override
    public String getShortText() {
        return lineLabel;
    }

    @Override
    public ShapeType getStyle() {
        return null;
    }
}
