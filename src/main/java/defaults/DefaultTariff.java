/*
 * Placeholder tariff content whose only non-empty answer is the details price, the shared
 * Defaults.notice carrying the fixed notice text. Every collection, route and product getter
 * returns null, for any key, and the message count is zero.
 */
package defaults;

import app.push.Describable;
import app.push.Message;
import app.push.Itinerary;
import app.push.Price;
import app.push.PushContent;
import app.push.Route;
import app.push.RouteSummary;

import de.talnolor.data.TariffProductData;

import java.util.Collection;
import java.util.List;

public class DefaultTariff implements PushContent {
    @Override
    public Collection<Itinerary> getNotes() {
        return null;
    }

    @Override
    public Price getDetails() {
        // Returns the shared instance, so every caller receives the same notice object.
        return Defaults.notice;
    }

    @Override
    public List<Describable> getGroups() {
        return null;
    }

    @Override
    public Collection<RouteSummary> getMessages() {
        return null;
    }

    @Override
    public Route getInternalContent() {
        return null;
    }

    @Override
    public TariffProductData getTariffProduct(String key) {
        return null;
    }

    @Override
    public List<Message> getItems() {
        return null;
    }

    @Override
    public Route getExternalContent() {
        return null;
    }

    @Override
    public Message getMessage(int i) {
        return null;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }
}
