/*
 * Declares an offer that has a title, description, icon, price, priority, reference, route options
 * and tariff count, plus messages.
 */
package app.push;

import java.util.Collection;

public interface Offer extends MessageSource {
    Route getExternalContent();

    String getTitle();

    int getTariffCount();

    String getReference();

    Collection<RouteSummary> getOptions();

    String getIcon();

    String getDescription();

    /**
     * Возвращает цену
     * @return цена
     */
    Price getPrice();

    int getPriority();
}
