package app.push;

import app.connection.request.JourneyRequest;
import app.tariff.TariffItemBuilder;

/**
 * A tariff's link: the request it opens, with the connection, the journey request and the
 * tariff that it belongs to attached before it opens.
 */
public class TariffLink {
    public Request target;
    public Connection connection;
    public JourneyRequest request;
    public TariffItemBuilder.TariffItem tariff;
}
