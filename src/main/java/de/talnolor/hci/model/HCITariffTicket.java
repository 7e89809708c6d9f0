/*
 * Ticket bean holding a name, the two text strings desc and dtl, an HCIExternalContent and an
 * HCITariffPrice. Each is a JSON field with plain accessors. The price is a nested object, so a
 * ticket read without one has price null, and code reading its amount needs a null check first.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * A ticket of a tariff result.
 */
public class HCITariffTicket {

    @JsonField
    public String desc;
    @JsonField
    public String dtl;
    @JsonField
    public HCIExternalContent extCont;
    @JsonField
    public String name;
    @JsonField
    public HCITariffPrice price;

    public String getDesc() {
        return desc;
    }

    public String getDtl() {
        return dtl;
    }

    public HCIExternalContent getExtCont() {
        return extCont;
    }

    public String getName() {
        return name;
    }

    public HCITariffPrice getPrice() {
        return price;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDtl(String dtl) {
        this.dtl = dtl;
    }

    public void setExtCont(HCIExternalContent extCont) {
        this.extCont = extCont;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(HCITariffPrice price) {
        this.price = price;
    }

}
