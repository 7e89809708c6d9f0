/*
 * Result holder carrying a single tariff result, trfRes, marked @JsonField on top of the shared
 * HCIServiceResult base.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIServiceResult_EvvoBex extends HCIServiceResult {

    @JsonField
    public HCITariffResult trfRes;

    public HCITariffResult getTrfRes() {
        return this.trfRes;
    }

    public void setTrfRes( HCITariffResult trfRes ) {
        this.trfRes = trfRes;
    }

}
