package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON model for a product. The list fields start as empty ArrayLists, so a parsed object without
 * those keys still yields an empty list rather than null.
 */
public class HCIProduct {

    @JsonField
    public String addName;
    @DefaultValue("0")
    @JsonField
    public Integer cls = 0;
    /**
     * Starts empty, not null. The getter hands out this same list, so additions through it change
     * this object directly.
     */
    @JsonField
    public List<String> himIdL = new ArrayList<String>();
    /**
     * No default; null when absent. Check for null before unboxing.
     */
    @JsonField
    public Integer icoX;
    /**
     * Same ownership rule as himIdL: the list is live and shared with whoever calls getMsgL.
     */
    @JsonField
    public List<HCIMessage> msgL = new ArrayList<HCIMessage>();
    @JsonField
    public String name;
    @JsonField
    public String nameS;
    @JsonField
    public String number;
    /**
     * No default; null when absent, unlike cls which falls back to 0.
     */
    @JsonField
    public Integer oprX;
    @JsonField
    public String pid;
    @JsonField
    public HCIContextProduct prodCtx;
    @JsonField
    public HCIProductStatus stat;

    /**
     * Gets the value of the addName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAddName() {
        return addName;
    }

    /**
     * Gets the value of the cls property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getCls() {
        return cls;
    }

    /**
     * Gets the value of the himIdL property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot.</p>
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getHimIdL() {
        return himIdL;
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
     * Gets the value of the msgL property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot.</p>
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link HCIMessage }
     * 
     * 
     */
    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the value of the nameS property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNameS() {
        return nameS;
    }

    /**
     * Gets the value of the number property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumber() {
        return number;
    }

    /**
     * Gets the value of the oprX property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getOprX() {
        return oprX;
    }

    /**
     * Gets the value of the pid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPid() {
        return pid;
    }

    /**
     * Gets the value of the prodCtx property.
     * 
     * @return
     *     possible object is
     *     {@link HCIContextProduct }
     *     
     */
    public HCIContextProduct getProdCtx() {
        return prodCtx;
    }

    /**
     * Gets the value of the stat property.
     * 
     * @return
     *     possible object is
     *     {@link HCIProductStatus }
     *     
     */
    public HCIProductStatus getStat() {
        return stat;
    }

    /**
     * Sets the value of the addName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAddName(String value) {
        this.addName = value;
    }

    /**
     * Sets the value of the cls property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setCls(Integer value) {
        this.cls = value;
    }

    /**
     * Sets the value of the himIdL property.
     * 
     * @param value
     *     allowed object is
     *     {@link List } of {@link String }
     *     
     */
    public void setHimIdL(List<String> value) {
        this.himIdL = value;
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
     * Sets the value of the msgL property.
     * 
     * @param value
     *     allowed object is
     *     {@link List } of {@link HCIMessage }
     *     
     */
    public void setMsgL(List<HCIMessage> value) {
        this.msgL = value;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Sets the value of the nameS property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNameS(String value) {
        this.nameS = value;
    }

    /**
     * Sets the value of the number property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumber(String value) {
        this.number = value;
    }

    /**
     * Sets the value of the oprX property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setOprX(Integer value) {
        this.oprX = value;
    }

    /**
     * Sets the value of the pid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPid(String value) {
        this.pid = value;
    }

    /**
     * Sets the value of the prodCtx property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCIContextProduct }
     *     
     */
    public void setProdCtx(HCIContextProduct value) {
        this.prodCtx = value;
    }

    /**
     * Sets the value of the stat property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCIProductStatus }
     *     
     */
    public void setStat(HCIProductStatus value) {
        this.stat = value;
    }

}
