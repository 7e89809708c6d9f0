package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulates all results of one request.
 * 
 * 
 */
public class HCIResult {

    @JsonField
    public HCIClientInfo cInfo;
    
    @DefaultValue("OK")
    @JsonField
    public HCICoreError err = HCICoreError.OK;

    /**
     * Holds free text alongside err; nothing here keeps the two consistent, so a non-OK err may
     * arrive with errTxt null.
     */
    @JsonField
    public String errTxt;

    @JsonField
    public HCIExtension ext;

    @JsonField
    public String get;
    
    @JsonField
    public HCIGraph graph;

    /**
     * A second error text kept apart from err and errTxt; callers that only check err will not see
     * it.
     */
    @JsonField
    public String hammError;

    @JsonField
    public String id;

    @JsonField
    public String lang;

    @JsonField
    public HCISubGraph subGraph;

    /**
     * Starts as an empty mutable list, so a fresh result can be iterated or appended to without a
     * null check.
     */
    @JsonField
    public List<HCIServiceResultFrame> svcResL = new ArrayList<>();

    /**
     * Unlike err, none of these object fields has a default, so each may be null until set.
     */
    @JsonField
    public HCIVersion ver;

    @JsonField
    public HCIView view;

    /**
     * Gets the value of the cInfo property.
     * 
     * @return
     *     possible object is
     *     {@link HCIClientInfo }
     *     
     */
    public HCIClientInfo getCInfo() {
        return cInfo;
    }

    /**
     * Gets the value of the err property.
     * 
     */
    public HCICoreError getErr() {
        // Returns whatever was last assigned; after setErr(null) this is null, not OK.
        return err;
    }

    /**
     * Gets the value of the errTxt property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getErrTxt() {
        return errTxt;
    }

    /**
     * Gets the value of the ext property.
     * 
     * @return
     *     possible object is
     *     {@link HCIExtension }
     *     
     */
    public HCIExtension getExt() {
        return ext;
    }

    /**
     * Gets the value of the get property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGet() {
        return get;
    }

    /**
     * Gets the value of the graph property.
     * 
     * @return
     *     possible object is
     *     {@link HCIGraph }
     *     
     */
    public HCIGraph getGraph() {
        return graph;
    }

    /**
     * Gets the value of the hammError property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHammError() {
        return hammError;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Gets the value of the lang property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLang() {
        return lang;
    }

    /**
     * Gets the value of the subGraph property.
     * 
     * @return
     *     possible object is
     *     {@link HCISubGraph }
     *     
     */
    public HCISubGraph getSubGraph() {
        return subGraph;
    }

    /**
     * Gets the value of the svcResL property.
     *
     */
    public List<HCIServiceResultFrame> getSvcResL() {
        // Returns the live list, not a copy; changes made by the caller show up in this result.
        return svcResL;
    }

    /**
     * Gets the value of the ver property.
     * 
     * @return
     *     possible object is
     *     {@link HCIVersion }
     *     
     */
    public HCIVersion getVer() {
        return ver;
    }

    /**
     * Gets the value of the view property.
     * 
     * @return
     *     possible object is
     *     {@link HCIView }
     *     
     */
    public HCIView getView() {
        return view;
    }

    /**
     * Sets the value of the cInfo property.
     * 
     * @param cInfo
     *     allowed object is
     *     {@link HCIClientInfo }
     *     
     */
    public void setCInfo(HCIClientInfo cInfo) {
        this.cInfo = cInfo;
    }

    /**
     * Sets the value of the err property.
     * 
     */
    public void setErr(HCICoreError err) {
        this.err = err;
    }

    /**
     * Sets the value of the errTxt property.
     * 
     * @param errTxt
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setErrTxt(String errTxt) {
        this.errTxt = errTxt;
    }

    /**
     * Sets the value of the ext property.
     * 
     * @param ext
     *     allowed object is
     *     {@link HCIExtension }
     *     
     */
    public void setExt(HCIExtension ext) {
        this.ext = ext;
    }

    /**
     * Sets the value of the get property.
     * 
     * @param get
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGet(String get) {
        this.get = get;
    }

    /**
     * Sets the value of the graph property.
     * 
     * @param graph
     *     allowed object is
     *     {@link HCIGraph }
     *     
     */
    public void setGraph(HCIGraph graph) {
        this.graph = graph;
    }

    /**
     * Sets the value of the hammError property.
     * 
     * @param hammError
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHammError(String hammError) {
        this.hammError = hammError;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param id
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Sets the value of the lang property.
     * 
     * @param lang
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * Sets the value of the subGraph property.
     * 
     * @param subGraph
     *     allowed object is
     *     {@link HCISubGraph }
     *     
     */
    public void setSubGraph(HCISubGraph subGraph) {
        this.subGraph = subGraph;
    }

    /**
     * Sets the value of the svcResL property.
     *
     */
    public void setSvcResL(List<HCIServiceResultFrame> svcResL) {
        // Stores the given reference as is; passing null drops the empty-list guarantee set in the
        // field initializer.
        this.svcResL = svcResL;
    }

    /**
     * Sets the value of the ver property.
     * 
     * @param ver
     *     allowed object is
     *     {@link HCIVersion }
     *     
     */
    public void setVer(HCIVersion ver) {
        this.ver = ver;
    }

    /**
     * Sets the value of the view property.
     * 
     * @param view
     *     allowed object is
     *     {@link HCIView }
     *     
     */
    public void setView(HCIView view) {
        this.view = view;
    }

}
