package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * event
 */
public class HCIEvent {
    /**
     * Category Output
     */
    @JsonField
    public String catOut;
    /**
     * description
     */
    @JsonField
    public String desc;
    /**
     * additional description
     */
    @JsonField
    public String descAdd;
    /**
     * external event id
     */
    @JsonField
    public String extEvtId;
    /**
     * Group ID
     */
    @JsonField
    public String groupid;
    /**
     * icon
     */
    @JsonField
    public Integer icoX;
    /**
     * name
     */
    @JsonField
    public String name;
    /**
     * url index
     */
    @JsonField
    public Integer urlX;
    /**
     * webview
     */
    @JsonField
    public String webview;
    /**
     * message list
     */
    @JsonField
    public List<HCIMessage> msgL = new ArrayList<>();
    /**
     * free
     */
    @JsonField
    @JsonDefault("false")
    public Boolean free = false;

    /**
     * Returns Category Output
     * @return value of catOut
     */
    public String getCatOut() {
        return catOut;
    }

    /**
     * Returns description
     * @return value of desc
     */
    public String getDesc() {
        return desc;
    }

    /**
     * Returns additional description
     * @return value of descAdd
     */
    public String getDescAdd() {
        return descAdd;
    }

    /**
     * Returns external event id
     * @return value of extEvtId
     */
    public String getExtEvtId() {
        return extEvtId;
    }

    /**
     * Returns free
     * @return value of free
     */
    public Boolean getFree() {
        return free;
    }

    /**
     * Returns Group ID
     * @return value of groupid
     */
    public String getGroupid() {
        return groupid;
    }

    /**
     * Returns icon
     * @return value of icoX
     */
    public Integer getIcoX() {
        return icoX;
    }

    /**
     * Returns message list
     * @return value of msgL
     */
    public List<HCIMessage> getMsgL() {
        // Returns the live list, not a copy; changes through it alter this event.
        return msgL;
    }

    /**
     * Returns name
     * @return value of name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns url index
     * @return value of urlX
     */
    public Integer getUrlX() {
        return urlX;
    }

    /**
     * Returns webview
     * @return value of webview
     */
    public String getWebview() {
        return webview;
    }

    /**
     * Category Output
     */
    public void setCatOut(String value) {
        this.catOut = value;
    }

    /**
     * description
     */
    public void setDesc(String value) {
        this.desc = value;
    }

    /**
     * additional description
     */
    public void setDescAdd(String value) {
        this.descAdd = value;
    }

    /**
     * external event id
     */
    public void setExtEvtId(String value) {
        this.extEvtId = value;
    }

    /**
     * free
     */
    public void setFree(Boolean value) {
        // Accepts null, which replaces the false default.
        this.free = value;
    }

    /**
     * Group ID
     */
    public void setGroupid(String value) {
        this.groupid = value;
    }

    /**
     * icon
     */
    public void setIcoX(Integer value) {
        this.icoX = value;
    }

    /**
     * message list
     */
    public void setMsgL(List<HCIMessage> value) {
        // Stores the given list itself; passing null makes getMsgL return null.
        this.msgL = value;
    }

    /**
     * name
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * url index
     */
    public void setUrlX(Integer value) {
        this.urlX = value;
    }

    /**
     * webview
     */
    public void setWebview(String value) {
        this.webview = value;
    }
}
