/*
 * Plain data holder extending HCIServiceRequest: each public field is marked @JsonField, and its
 * getter and setter read or assign it directly with no checks. Only singleTicket and viaL start
 * with a value; the other fields stay null until set.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_EvvoBex extends HCIServiceRequest {

    @JsonField
    public HCILocation arr;
    public HCILocation getArr() { return arr; }
    public void setArr(HCILocation arr) { this.arr = arr; }

    @JsonField
    public HCILocation dep;
    public HCILocation getDep() { return dep; }
    public void setDep(HCILocation dep) { this.dep = dep; }

    @JsonField
    public String fareGroup;
    public String getFareGroup() { return fareGroup; }
    public void setFareGroup(String fareGroup) { this.fareGroup = fareGroup; }

    @JsonField
    public String purchase;
    public String getPurchase() { return purchase; }
    public void setPurchase(String purchase) { this.purchase = purchase; }

    /**
     * The annotation value and the initializer agree, so a new instance holds true, though the
     * setter still accepts false or null.
     */
    @JsonDefault("true")
    @JsonField
    public Boolean singleTicket = true;
    public Boolean getSingleTicket() { return singleTicket; }
    public void setSingleTicket(Boolean singleTicket) { this.singleTicket = singleTicket; }

    @JsonField
    public String travel;
    public String getTravel() { return travel; }
    public void setTravel(String travel) { this.travel = travel; }

    @JsonField
    public String trfCtx;
    public String getTrfCtx() { return trfCtx; }
    public void setTrfCtx(String trfCtx) { this.trfCtx = trfCtx; }

    /**
     * Starts as an empty mutable list, so entries can be added at once; setViaL stores the given
     * reference, so passing null makes getViaL return null.
     */
    @JsonField
    public List<HCITariffVia> viaL = new ArrayList<>();
    public List<HCITariffVia> getViaL() { return viaL; }
    public void setViaL(List<HCITariffVia> viaL) { this.viaL = viaL; }
}
