/*
 * Declares serializable tariff details: type, note, count, zone, name, price and two icons.
 */
package app.push;

import java.io.Serializable;

/**
 * Tariff information.
 */
public interface TariffInfo extends Serializable {

    int getTariffType();

    String getTariffNote();

    int getTariffCount();

    int getTariffZone();

    Icon getTariffIcon();

    String getTariffName();

    Icon getTariffPriceIcon();

    int getTariffPrice();
}
