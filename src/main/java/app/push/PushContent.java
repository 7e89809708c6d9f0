/*
 * Message source that exposes external and internal route content, message items, groups, route
 * summaries, itineraries, price details and tariff products looked up by id.
 */
package app.push;

import de.talnolor.data.TariffProductData;

import java.util.Collection;
import java.util.List;

public interface PushContent extends MessageSource {

    Route getExternalContent();

    Route getInternalContent();

    List<Message> getItems();

    List<Describable> getGroups();

    Collection<RouteSummary> getMessages();

    Collection<Itinerary> getNotes();

    Price getDetails();

    TariffProductData getTariffProduct(String id);
}
