/*
 * Wraps a JSON object of class "IVCS" as a transfer section, either read as is or built by copying
 * another Transfer. Shared section fields come from the base class; this type adds the GIS type,
 * context tag, car flag and three style entries. The icon is cached after the first read, while
 * both line getters rebuild a style from the stored icon and a UI helper when their own entry is
 * missing.
 */
package app.journey;

import app.push.Details;
import app.push.Icon;
import app.push.Line;
import app.push.NavigationElement;
import app.push.Transfer;
import app.journey.data.SimpleIcon;
import app.journey.data.MutableLineStyle;
import app.format.UiHelpers;
import com.google.gson.JsonObject;

import de.talnolor.data.TalnolorDataTypes.IVGisType;

import app.convert.ConverterUtils;

import java.util.Vector;

public class JsonIvSection extends JsonSectionBase implements Transfer {

    public Icon icon;

    /**
     * Rejects any object whose "class" is not "IVCS", which lets JsonConnection.getSection fall
     * through to null.
     */
    public JsonIvSection(JsonObject data) {
        super(data);
        if (!"IVCS".equals(data.get("class").getAsString())) {
            throw new IllegalArgumentException("JsonIVConSection: invalid 'class' value");
        }
    }

    /**
     * The base constructor copies common section fields first; this one then tags the class and
     * stores the transfer-specific values.
     */
    public JsonIvSection(Transfer data) {
        super(data);
        json.addProperty("class", "IVCS");
        json.add("gisType", converter.toJsonTree(data.getType(), IVGisType.class));
        // The car flag is stored under "hidden" and read back by isCarAllowed.
        json.addProperty("hidden", data.isCarAllowed());
        ConverterUtils.putString(json, "gisContext", data.getTransferTag());
        json.add("style", converter.toJsonTree(data.getIcon(), Icon.class));
        json.add("overviewStyle", converter.toJsonTree(data.getSectionType(), Line.class));
        json.add("detailStyle", converter.toJsonTree(data.getDestination(), Line.class));
    }

    @Override
    public boolean isBikeable() {
        return false;
    }

    /**
     * Segments are not kept; setting them has no effect and getSegments returns null.
     */
    @Override
    public void setSegments(Vector<NavigationElement> segments) {
    }

    @Override
    public Vector<NavigationElement> getSegments() {
        return null;
    }

    @Override
    public boolean hasSegments() {
        return false;
    }

    @Override
    public IVGisType getType() {
        return converter.fromJson(json.get("gisType"), IVGisType.class);
    }

    @Override
    public String getTransferTag() {
        return json.has("gisContext") ? json.get("gisContext").getAsString() : null;
    }

    @Override
    public Details getHint() {
        return null;
    }

    @Override
    public Icon getIcon() {
        if (icon == null) {
            // When "style" is absent, an empty SimpleIcon is stored, so later calls never return null
            // and do not read the map again.
            if ((icon = ConverterUtils.getIcon(json, "style")) == null) {
                icon = new SimpleIcon();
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
        // The fallback reads "style" directly rather than through getIcon, so the built style may
        // get a null icon.
        Line line = ConverterUtils.getLine(json, "overviewStyle");
        if (line == null) {
            MutableLineStyle style = new MutableLineStyle(ConverterUtils.getIcon(json, "style"));
            style.style = UiHelpers.getLineStyle(this);
            line = style;
        }
        return line;
    }

    @Override
    public boolean isCarAllowed() {
        return json.get("hidden").getAsBoolean();
    }

    @Override
    public Line getDestination() {
        // Same fallback as getSectionType, for the "detailStyle" entry.
        Line line = ConverterUtils.getLine(json, "detailStyle");
        if (line == null) {
            MutableLineStyle style = new MutableLineStyle(ConverterUtils.getIcon(json, "style"));
            style.style = UiHelpers.getLineStyle(this);
            line = style;
        }
        return line;
    }
}
