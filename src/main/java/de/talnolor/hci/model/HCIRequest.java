/*
 * Top-level request bean whose nine @JsonField fields form one JSON object: auth, client, ext,
 * three indices, language, the service request list and version. Fields are public and also have
 * plain getters and setters. Nothing here validates or fills them except the list's initial value.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * A request to the server: authentication, client, version, language and the service requests.
 */
public class HCIRequest {

    @JsonField
    public HCIAuth auth;
    @JsonField
    public HCIClient client;
    @JsonField
    public HCIExtension ext;
    /**
     * A boxed Integer, like subGraphIdx and viewIdx, so an index never set stays null rather than
     * reading as 0.
     */
    @JsonField
    public Integer graphIdx;
    @JsonField
    public String lang;
    @JsonField
    public Integer subGraphIdx;
    /**
     * Starts empty rather than null, so frames can be added at once. setSvcReqL swaps in the given
     * list object itself.
     */
    @JsonField
    public List<HCIServiceRequestFrame> svcReqL = new ArrayList<>();
    @JsonField
    public HCIVersion ver;
    @JsonField
    public Integer viewIdx;

    public HCIAuth getAuth() {
        return auth;
    }

    public HCIClient getClient() {
        return client;
    }

    public HCIExtension getExt() {
        return ext;
    }

    public Integer getGraphIdx() {
        return graphIdx;
    }

    public String getLang() {
        return lang;
    }

    public Integer getSubGraphIdx() {
        return subGraphIdx;
    }

    public List<HCIServiceRequestFrame> getSvcReqL() {
        return svcReqL;
    }

    public HCIVersion getVer() {
        return ver;
    }

    public Integer getViewIdx() {
        return viewIdx;
    }

    public void setAuth(HCIAuth auth) {
        this.auth = auth;
    }

    public void setClient(HCIClient client) {
        this.client = client;
    }

    public void setExt(HCIExtension ext) {
        this.ext = ext;
    }

    public void setGraphIdx(Integer graphIdx) {
        this.graphIdx = graphIdx;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setSubGraphIdx(Integer subGraphIdx) {
        this.subGraphIdx = subGraphIdx;
    }

    public void setSvcReqL(List<HCIServiceRequestFrame> svcReqL) {
        this.svcReqL = svcReqL;
    }

    public void setVer(HCIVersion ver) {
        this.ver = ver;
    }

    public void setViewIdx(Integer viewIdx) {
        this.viewIdx = viewIdx;
    }

}
