/*
 * Declares the connection-level setters that RequestOptionsApplier writes: departure, arrival, via
 * and anti-via location lists, outward and return direction, the indoor flag and the search mode.
 * TripSearchRequest and SearchOnTripRequest implement it.
 */
package app.trip.request;

import de.talnolor.hci.model.HCIAntiViaLocation;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIPTSearchMode;
import de.talnolor.hci.model.HCIViaLocation;

import java.util.List;

public interface ConnectionSettings {
    void setAntiViaLocL(List<HCIAntiViaLocation> list);

    void setArrLocL(List<HCILocation> list);

    void setDepLocL(List<HCILocation> list);

    void setIndoor(Boolean bool);

    void setOutFrwd(Boolean bool);

    void setPt(HCIPTSearchMode hCIPTSearchMode);

    void setRetFrwd(Boolean bool);

    void setViaLocL(List<HCIViaLocation> list);
}
