/*
 * Holds a mutable set of request inputs (origin, tariff builder, connection, journey options and
 * product filter) together with display text, content type and label.
 */
package app.push;

import app.connection.request.JourneyRequest;
import app.tariff.TariffItemBuilder;
import app.tariff.BannerHost;
import app.tariff.TariffItemBuilder.TariffProduct;
import de.talnolor.data.Location;

public class Request {
    public Location origin;
    public TariffItemBuilder tariffBuilder;
    public Connection sortOrder;
    public JourneyRequest options;
    public String text;
    public ContentType contentType;
    public String label;
    public TariffProduct filter;

    /**
     * Defaults to empty text, no content and a null label; every other field stays null until it
     * is assigned.
     */
    public Request() {
        this.text = "";
        this.contentType = ContentType.WITHOUT_CONTENT;
        this.label = null;
    }

    /**
     * Stores the arguments as given with no null check, so a null contentType passed in stays
     * null.
     */
    public Request(String text, ContentType contentType, String label) {
        this.text = text;
        this.contentType = contentType;
        this.label = label;
    }
}
