package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIProductStatus {

    /**
     * Starts at 0. A setter can still store null, so a caller that unboxes this field is only
     * protected while no one sets null.
     */
    @DefaultValue("0")
    @JsonField
    public Integer aCncl = 0;
    @DefaultValue("0")
    @JsonField
    public Integer aDel = 0;
    @DefaultValue("0")
    @JsonField
    public Integer aOnt = 0;
    @DefaultValue("0")
    @JsonField
    public Integer aPartCncl = 0;
    @DefaultValue("0")
    @JsonField
    public Integer cncl = 0;
    @DefaultValue("0")
    @JsonField
    public Integer cnt = 0;
    @DefaultValue("0")
    @JsonField
    public Integer code = 0;
    /**
     * Starts as an empty list, not null; getDelCntL returns this same instance.
     */
    @JsonField
    public List<Integer> delCntL = new ArrayList<Integer>();
    /**
     * Starts empty as well, and is shared live through getDelGrpL.
     */
    @JsonField
    public List<Integer> delGrpL = new ArrayList<Integer>();
    @DefaultValue("0")
    @JsonField
    public Integer him = 0;
    /**
     * Unlike the counters around it, this has no default and is null when absent; check before
     * unboxing.
     */
    @JsonField
    public Integer himIcoX;
    /**
     * No default; null when absent.
     */
    @JsonField
    public Integer icoX;
    @DefaultValue("0")
    @JsonField
    public Integer ont = 0;
    @DefaultValue("0")
    @JsonField
    public Integer rt = 0;
    /**
     * No default; null when absent, even though rt itself defaults to 0.
     */
    @JsonField
    public Integer rtIcoX;
    /**
     * No default; null when absent.
     */
    @JsonField
    public String txt;

    /**
     * Gets the value of the aCncl property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getACncl() {
        return aCncl;
    }

    /**
     * Gets the value of the aDel property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getADel() {
        return aDel;
    }

    /**
     * Gets the value of the aOnt property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getAOnt() {
        return aOnt;
    }

    /**
     * Gets the value of the aPartCncl property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getAPartCncl() {
        return aPartCncl;
    }

    /**
     * Gets the value of the cncl property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getCncl() {
        return cncl;
    }

    /**
     * Gets the value of the cnt property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getCnt() {
        return cnt;
    }

    /**
     * Gets the value of the code property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getCode() {
        return code;
    }

    /**
     * Gets the value of the delCntL property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot.</p>
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Integer }
     * 
     * 
     */
    public List<Integer> getDelCntL() {
        return delCntL;
    }

    /**
     * Gets the value of the delGrpL property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot.</p>
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Integer }
     * 
     * 
     */
    public List<Integer> getDelGrpL() {
        return delGrpL;
    }

    /**
     * Gets the value of the him property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getHim() {
        return him;
    }

    /**
     * Gets the value of the himIcoX property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getHimIcoX() {
        return himIcoX;
    }

    /**
     * Gets the value of the icoX property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getIcoX() {
        return icoX;
    }

    /**
     * Gets the value of the ont property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getOnt() {
        return ont;
    }

    /**
     * Gets the value of the rt property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getRt() {
        return rt;
    }

    /**
     * Gets the value of the rtIcoX property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getRtIcoX() {
        return rtIcoX;
    }

    /**
     * Gets the value of the txt property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTxt() {
        return txt;
    }

    /**
     * Sets the value of the aCncl property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setACncl(Integer value) {
        this.aCncl = value;
    }

    /**
     * Sets the value of the aDel property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setADel(Integer value) {
        this.aDel = value;
    }

    /**
     * Sets the value of the aOnt property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setAOnt(Integer value) {
        this.aOnt = value;
    }

    /**
     * Sets the value of the aPartCncl property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setAPartCncl(Integer value) {
        this.aPartCncl = value;
    }

    /**
     * Sets the value of the cncl property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setCncl(Integer value) {
        this.cncl = value;
    }

    /**
     * Sets the value of the cnt property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setCnt(Integer value) {
        this.cnt = value;
    }

    /**
     * Sets the value of the code property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setCode(Integer value) {
        this.code = value;
    }

    /**
     * Sets the value of the delCntL property.
     * 
     * @param value
     *     allowed object is
     *     {@link List } of {@link Integer }
     *     
     */
    public void setDelCntL(List<Integer> value) {
        this.delCntL = value;
    }

    /**
     * Sets the value of the delGrpL property.
     * 
     * @param value
     *     allowed object is
     *     {@link List } of {@link Integer }
     *     
     */
    public void setDelGrpL(List<Integer> value) {
        this.delGrpL = value;
    }

    /**
     * Sets the value of the him property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setHim(Integer value) {
        this.him = value;
    }

    /**
     * Sets the value of the himIcoX property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setHimIcoX(Integer value) {
        this.himIcoX = value;
    }

    /**
     * Sets the value of the icoX property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setIcoX(Integer value) {
        this.icoX = value;
    }

    /**
     * Sets the value of the ont property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setOnt(Integer value) {
        this.ont = value;
    }

    /**
     * Sets the value of the rt property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setRt(Integer value) {
        this.rt = value;
    }

    /**
     * Sets the value of the rtIcoX property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setRtIcoX(Integer value) {
        this.rtIcoX = value;
    }

    /**
     * Sets the value of the txt property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTxt(String value) {
        this.txt = value;
    }

}
