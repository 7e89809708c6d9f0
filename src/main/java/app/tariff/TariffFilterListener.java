/*
 * Callback receiving a chosen tariff filter along with its category index.
 */
package app.tariff;

import de.talnolor.tariff.filters.config.TariffFilter;

public interface TariffFilterListener {

    void onFilterSelected(TariffFilter filter, int categoryIdx);

}
