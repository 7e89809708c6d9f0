package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * score grouping instruction
 */
public class HCIConnectionScoreGroup {

    /**
     * in case 'subL' used: possible bitmask values
     */
    @JsonField()
    public Integer bitmask;

    /**
     * scoring groups
     */
    @JsonField()
    public List<HCIConnectionScoring> conScoringL = new ArrayList<HCIConnectionScoring>();

    /**
     * identifier
     */
    @JsonField()
    public String grpid;

    /**
     * icon
     */
    @JsonField()
    public Integer icoX;

    /**
     * initially selected scoring method - if absent, don't show as selectable
     */
    @JsonField()
    public HCIConnectionScoringType initScoringType;

    /**
     * message list
     */
    @JsonField()
    public List<HCIMessage> msgL = new ArrayList<HCIMessage>();

    /**
     * name (shown in UI)
     */
    @JsonField()
    public String name;

    /**
     * request for (additional) connections
     */
    @JsonField()
    public List<HCIConnectionGroupRequest> requests = new ArrayList<HCIConnectionGroupRequest>();

    /**
     * logical connection group
     */
    @DefaultValue("false")
    @JsonField()
    public Boolean scrollable;

    /**
     * score grouping instructions
     */
    @JsonField()
    public List<HCIConnectionScoreGroup> subL = new ArrayList<HCIConnectionScoreGroup>();

    /**
     * in case 'subL' used: possible bitmask values
     */
    public Integer getBitmask() {
        // Only meaningful when subL is used; otherwise it may be null.
        return bitmask;
    }

    /**
     * scoring groups
     */
    public List<HCIConnectionScoring> getConScoringL() {
        // Live list, not a copy.
        return conScoringL;
    }

    /**
     * identifier
     */
    public String getGrpid() {
        return grpid;
    }

    /**
     * icon
     */
    public Integer getIcoX() {
        return icoX;
    }

    /**
     * initially selected scoring method - if absent, don't show as selectable
     */
    public HCIConnectionScoringType getInitScoringType() {
        // A null result means the group is not offered as selectable, so null is a valid state
        // here, not an error.
        return initScoringType;
    }

    /**
     * message list
     */
    public List<HCIMessage> getMsgL() {
        // Live list shared with the caller.
        return msgL;
    }

    /**
     * name (shown in UI)
     */
    public String getName() {
        return name;
    }

    /**
     * request for (additional) connections
     */
    public List<HCIConnectionGroupRequest> getRequests() {
        // Live list shared with the caller.
        return requests;
    }

    /**
     * logical connection group
     */
    public Boolean getScrollable() {
        // Boxed Boolean; it is false after construction, but a setter call can make it null.
        return scrollable;
    }

    /**
     * score grouping instructions
     */
    public List<HCIConnectionScoreGroup> getSubL() {
        // Nested groups of this same type, so the structure is recursive; code that walks it must
        // handle any depth.
        return subL;
    }

    /**
     * in case 'subL' used: possible bitmask values
     */
    public void setBitmask(Integer s) {
        bitmask = s;
    }

    /**
     * scoring groups
     */
    public void setConScoringL(List<HCIConnectionScoring> pConScoringL) {
        // Stores the list by reference; null is stored as given.
        conScoringL = (pConScoringL);
    }

    /**
     * identifier
     */
    public void setGrpid(String s) {
        grpid = s;
    }

    /**
     * icon
     */
    public void setIcoX(Integer s) {
        icoX = s;
    }

    /**
     * initially selected scoring method - if absent, don't show as selectable
     */
    public void setInitScoringType(HCIConnectionScoringType s) {
        initScoringType = s;
    }

    /**
     * message list
     */
    public void setMsgL(List<HCIMessage> pMsgL) {
        msgL = (pMsgL);
    }

    /**
     * name (shown in UI)
     */
    public void setName(String s) {
        name = s;
    }

    /**
     * request for (additional) connections
     */
    public void setRequests(List<HCIConnectionGroupRequest> pRequests) {
        requests = (pRequests);
    }

    /**
     * logical connection group
     */
    public void setScrollable(Boolean s) {
        scrollable = s;
    }

    /**
     * score grouping instructions
     */
    public void setSubL(List<HCIConnectionScoreGroup> pSubL) {
        // Stores the list by reference; null replaces the empty default.
        subL = (pSubL);
    }

    /**
     * Mirrors the false default on scrollable; list fields start empty and the rest stay null.
     */
    public HCIConnectionScoreGroup() {
        this.scrollable = false;
    }

}
