package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.SupportedProfiles;

public class HCIHimImpact {

    @JsonField
    @SupportedProfiles({ "DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2", "POSTAUTO.3", "POSTAUTO.4", "POSTAUTO.5", "POSTAUTO.6", "POSTAUTO.7", "POSTAUTO.8", "POSTAUTO.9", "HCSS.1.11" })
    public String addImpact;
    @JsonField
    @SupportedProfiles({ "DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2", "POSTAUTO.3", "POSTAUTO.4", "POSTAUTO.5", "POSTAUTO.6", "POSTAUTO.7", "POSTAUTO.8", "POSTAUTO.9", "HCSS.1.11" })
    public Integer icoX;
    @JsonField
    @SupportedProfiles({ "DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2", "POSTAUTO.3", "POSTAUTO.4", "POSTAUTO.5", "POSTAUTO.6", "POSTAUTO.7", "POSTAUTO.8", "POSTAUTO.9", "HCSS.1.11" })
    public String impact;
    @JsonField
    @SupportedProfiles({ "DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2", "POSTAUTO.3", "POSTAUTO.4", "POSTAUTO.5", "POSTAUTO.6", "POSTAUTO.7", "POSTAUTO.8", "POSTAUTO.9", "HCSS.1.11" })
    public Integer prio;
    @JsonField
    @SupportedProfiles({ "DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2", "POSTAUTO.3", "POSTAUTO.4", "POSTAUTO.5", "POSTAUTO.6", "POSTAUTO.7", "POSTAUTO.8", "POSTAUTO.9", "HCSS.1.11" })
    public String prodCode;
    @JsonField
    @SupportedProfiles({ "DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2", "HCSS.1.11", "POSTAUTO.3", "POSTAUTO.4", "POSTAUTO.5", "POSTAUTO.6", "POSTAUTO.7", "POSTAUTO.8", "POSTAUTO.9" })
    public Integer products;

    /**
     * Optional further impact description. may also contain arbitrary text from the message (CICL only)
     *
     * @return Optional further impact description. may also contain arbitrary text from the message (CICL only)
     */
    public String getAddImpact() {
        return addImpact;
    }

    /**
     * Optional icon index (in (internal) array of icons). provided by CICL
     *
     * @return Optional icon index (in (internal) array of icons). provided by CICL
     */
    public Integer getIcoX() {
        return icoX;
    }

    /**
     * Impact type description,e.g. partial cancellation - provided by CICL - if provided by CICL, contains complete title string - may also provide meta information for affected PuRs - may contain arbitrary text from the message non-disruption
     *
     * @return Impact type description,e.g. partial cancellation - provided by CICL - if provided by CICL, contains complete title string - may also provide meta information for affected PuRs - may contain arbitrary text from the message non-disruption
     */
    public String getImpact() {
        return impact;
    }

    /**
     * Priority. used for finding the most relevant impacts in journey search, one of, see HimPriority.
     *
     * @return Priority. used for finding the most relevant impacts in journey search, one of, see HimPriority.
     */
    public Integer getPrio() {
        return prio;
    }

    /**
     * Symbolic product code. provided by CICL
     *
     * @return Symbolic product code. provided by CICL
     */
    public String getProdCode() {
        return prodCode;
    }

    /**
     * May be null, since the field has no default.
     */
    public Integer getProducts() {
        return products;
    }

    /**
     * Optional further impact description. may also contain arbitrary text from the message (CICL only)
     *
     * @param addImpact Optional further impact description. may also contain arbitrary text from the message (CICL only)
     */
    public void setAddImpact(String addImpact) {
        this.addImpact = addImpact;
    }

    /**
     * Optional icon index (in (internal) array of icons). provided by CICL
     *
     * @param icoX Optional icon index (in (internal) array of icons). provided by CICL
     */
    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    /**
     * Impact type description,e.g. partial cancellation - provided by CICL - if provided by CICL, contains complete title string - may also provide meta information for affected PuRs - may contain arbitrary text from the message non-disruption
     *
     * @param impact Impact type description,e.g. partial cancellation - provided by CICL - if provided by CICL, contains complete title string - may also provide meta information for affected PuRs - may contain arbitrary text from the message non-disruption
     */
    public void setImpact(String impact) {
        this.impact = impact;
    }

    /**
     * Priority. used for finding the most relevant impacts in journey search, one of, see HimPriority.
     *
     * @param prio Priority. used for finding the most relevant impacts in journey search, one of, see HimPriority.
     */
    public void setPrio(Integer prio) {
        // No range check: any Integer, including null, is stored.
        this.prio = prio;
    }

    /**
     * Symbolic product code. provided by CICL
     *
     * @param prodCode Symbolic product code. provided by CICL
     */
    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    /**
     * Accepts null, which clears the value.
     */
    public void setProducts(Integer products) {
        this.products = products;
    }

}
