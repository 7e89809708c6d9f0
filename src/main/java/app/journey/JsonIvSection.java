package app.journey;

import app.push.Details;
import app.core.data.Icon;
import app.push.Line;
import app.core.data.Segment;
import app.push.Transfer;
import app.core.data.style.DefaultIcon;
import app.journey.data.MutableLineStyle;
import app.format.UiHelpers;
import app.core.json.JsonMap;

import de.talnolor.data.TalnolorDataTypes.IVGisType;

import app.convert.ConverterUtils;

import java.util.Vector;

/**
 * Individual-transport section stored with "class" = "IVCS". The icon is read once and then cached
 * in the field.
 */
public class JsonIvSection extends JsonSectionBase implements Transfer {

    public Icon icon;

    public JsonIvSection(JsonMap data) {
        super(data);
        // Rejects maps of any other class so that JsonConnection.getSection can fall through to
        // the next type.
        if (!"IVCS".equals(data.getValue("class").asString())) {
            throw new IllegalArgumentException("JsonIVConSection: invalid 'class' value");
        }
    }

    public JsonIvSection(Transfer data) {
        super(data);
        // Writes the "class" tag so that the map passes the check in the other constructor when it
        // is read back.
        json.add("class", json.toItem("IVCS"));
        json.add("gisType", converter.toTree(data.getType(), IVGisType.class));
        json.add("hidden", json.toItem(data.isCarAllowed()));
        ConverterUtils.putString(json, "gisContext", data.getTransferTag());
        json.add("style", converter.toTree(data.getIcon(), Icon.class));
        json.add("overviewStyle", converter.toTree(data.getSectionType(), Line.class));
        json.add("detailStyle", converter.toTree(data.getDestination(), Line.class));
    }

    @Override
    public boolean isBikeable() {
        return false;
    }

    @Override
    public void setSegments(Vector<Segment> segments) {
    }

    @Override
    public Vector<Segment> getSegments() {
        return null;
    }

    @Override
    public boolean isSpecialTransfer() {
        return false;
    }

    @Override
    public IVGisType getType() {
        return converter.fromTree(json.get("gisType"), IVGisType.class);
    }

    @Override
    public String getTransferTag() {
        return json.has("gisContext") ? json.get("gisContext").asString() : null;
    }

    @Override
    public Details getHint() {
        return null;
    }

    @Override
    public Icon getIcon() {
        if (icon == null) {
            // When "style" is absent, a DefaultIcon is stored, so later calls never return null
            // and do not read the map again.
            if ((icon = ConverterUtils.getIcon(json, "style")) == null) {
                icon = new DefaultIcon();
            }
        }
        return icon;
    }

    @Override
    public boolean isWalkable() {
        return false;
    }

    @Override
    public Line getSectionType() {
        Line line = ConverterUtils.getLine(json, "overviewStyle");
        // With no stored overview style, one is built from the raw "style" icon, which may be
        // null, not from getIcon.
        if (line == null) {
            MutableLineStyle style = new MutableLineStyle(ConverterUtils.getIcon(json, "style"));
            style.value = UiHelpers.getLineStyle(this);
            line = style;
        }
        return line;
    }

    @Override
    public boolean isCarAllowed() {
        return json.getValue("hidden").asBoolean();
    }

    @Override
    public Line getDestination() {
        Line line = ConverterUtils.getLine(json, "detailStyle");
        // Same fallback as getSectionType, but for "detailStyle". A new style object is built on
        // every call.
        if (line == null) {
            MutableLineStyle style = new MutableLineStyle(ConverterUtils.getIcon(json, "style"));
            style.value = UiHelpers.getLineStyle(this);
            line = style;
        }
        return line;
    }
}
