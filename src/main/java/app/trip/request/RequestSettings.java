/*
 * Declares the request-level options that RequestOptionsApplier writes: change times, maximum
 * changes, economic and unsharp flags, the tariff request, which extra data to return, and the
 * journey and GIS filter lists. The getters let existing filters be extended rather than replaced.
 */
package app.trip.request;

import de.talnolor.hci.model.HCIGisFilter;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCITariffRequest;

import java.util.List;

public interface RequestSettings {
    List<HCIGisFilter> getGisFltrL();

    List<HCIJourneyFilter> getJnyFltrL();

    void setEconomic(Boolean bool);

    void setExtChgTime(Integer num);

    void setGetEco(Boolean bool);

    void setGetPasslist(Boolean bool);

    void setGetPolyline(Boolean bool);

    void setGetTariff(Boolean bool);

    void setGisFltrL(List<HCIGisFilter> list);

    void setJnyFltrL(List<HCIJourneyFilter> list);

    void setMaxChg(Integer num);

    void setMinChgTime(Integer num);

    void setSupplChgTime(Integer num);

    void setTrfReq(HCITariffRequest hCITariffRequest);

    void setUshrp(Boolean bool);
}
