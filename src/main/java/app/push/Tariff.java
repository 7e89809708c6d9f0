/*
 * Declares tariff data: code, id, name, description, currency and SotMode.
 */
package app.push;

import de.talnolor.data.TalnolorDataTypes.SotMode;

public interface Tariff {
    String getCode();

    String getCurrency();

    String getDescription();

    String getName();

    SotMode getSotMode();

    String getTariffId();
}
