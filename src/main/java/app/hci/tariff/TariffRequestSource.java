/*
 * Produces the tariff request that BaseRequestBuilder.getTariffRequest returns when a source is
 * set.
 */
package app.hci.tariff;

import de.talnolor.hci.model.HCITariffRequest;

public interface TariffRequestSource {

  public HCITariffRequest createRequest();

}
