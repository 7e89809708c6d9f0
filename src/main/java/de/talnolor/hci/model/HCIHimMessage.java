/*
 * Holds one message record as a flat set of public JSON-annotated fields with matching getters and
 * setters and no logic of its own. Every list field starts as an empty ArrayList, and the scalars
 * that carry a DefaultValue start at that same value, so an instance built in code already looks
 * defaulted. Nested records such as HCIJourney, HCIServiceDays, HCIPolylineGroup, HCIHimImpact,
 * HCIHimMessageChannel and HCIHimMessageText hang off it, while many lists hold plain Integers
 * rather than objects. Dates and times are kept as unparsed strings.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.ProfileFilter;

import java.util.ArrayList;
import java.util.List;

public class HCIHimMessage {

    /**
     * Each list field is initialised to an empty ArrayList, so reads see an empty list instead of
     * null unless a setter has stored null.
     */
    @JsonField
    public List<HCIJourney> affJnyL = new ArrayList<HCIJourney>();
    @JsonField
    public List<Integer> affProdRefL = new ArrayList<Integer>();
    @JsonField
    public String altEnd;
    @JsonField
    public String altStart;
    /**
     * cDays and vDays are both HCIServiceDays with no initializer, so either can be null.
     */
    @JsonField
    public HCIServiceDays cDays;
    @JsonField
    public List<Integer> catRefL = new ArrayList<Integer>();
    @JsonField
    public List<Integer> childMsgRefL = new ArrayList<Integer>();
    @JsonField
    public String comp;
    /**
     * Default: \"100\"
     */
    @DefaultValue("100")
    @JsonField
    public Integer prio = 100;
    /**
     * Default: \"0\"
     */
    @DefaultValue("0")
    @JsonField
    public Integer prod = 0;
    /**
     * eDate, eTime, sDate, sTime, lModDate and lModTime are plain strings; nothing in this class
     * parses, orders or checks them.
     */
    @JsonField
    public String eDate;
    /**
     * Its ProfileFilter names the same two profiles as the one on sDaily.
     */
    @JsonField
    @ProfileFilter({"SBB.8", "SBB.9"})
    public String eDaily;
    @JsonField
    public String eTime;
    @JsonField
    public List<Integer> edgeRefL = new ArrayList<Integer>();
    @JsonField
    public List<Integer> eventRefL = new ArrayList<Integer>();
    /**
     * fIdx, fLocX, icoX, parMsgRefX, src, tIdx and tLocX have neither an initializer nor a
     * DefaultValue, so they stay null until set and must be null-checked before unboxing.
     */
    @JsonField
    public Integer fIdx;
    @JsonField
    public Integer fLocX;
    @JsonField
    public List<Integer> gTagXL = new ArrayList<Integer>();
    @JsonField
    public String head;
    @JsonField
    public String hid;
    @JsonField
    public Integer icoX;
    /**
     * The only list field behind a ProfileFilter, which names ten profiles; it still starts as an
     * empty list like the others.
     */
    @JsonField
    @ProfileFilter({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2", "HCSS.1.11", "POSTAUTO.3",
            "POSTAUTO.4", "POSTAUTO.5", "POSTAUTO.6", "POSTAUTO.7", "POSTAUTO.8", "POSTAUTO.9"})
    public List<HCIHimImpact> impactL = new ArrayList<HCIHimImpact>();
    @JsonField
    public String lModDate;
    @JsonField
    public String lModTime;
    /**
     * Starts false to match its DefaultValue; as a boxed Boolean it also accepts null through
     * setDisplayHead, and getDisplayHead then returns null.
     */
    @DefaultValue("false")
    @JsonField
    public Boolean displayHead = false;
    @JsonField
    public String lead;
    @JsonField
    public String output;
    @JsonField
    public Integer parMsgRefX;
    @JsonField
    public HCIPolylineGroup polyG;
    @JsonField
    public List<HCIHimMessageChannel> pubChL = new ArrayList<HCIHimMessageChannel>();
    @JsonField
    public List<Integer> rRefL = new ArrayList<Integer>();
    @JsonField
    public List<Integer> regionRefL = new ArrayList<Integer>();
    @JsonField
    public String sDate;
    @JsonField
    @ProfileFilter({"SBB.8", "SBB.9"})
    public String sDaily;
    @JsonField
    public String sTime;
    @JsonField
    public Integer src;
    @JsonField
    public Integer tIdx;
    @JsonField
    public Integer tLocX;
    @JsonField
    public String tckr;
    @JsonField
    public String text;
    /**
     * text holds a single String while texts holds HCIHimMessageText objects, each with its own
     * HCIText list; nothing here derives one from the other.
     */
    @JsonField
    public List<HCIHimMessageText> texts = new ArrayList<HCIHimMessageText>();
    @JsonField
    public HCIServiceDays vDays;

    /**
     * Unlike displayHead, act starts true, matching its DefaultValue, and reads true until setAct
     * changes it.
     */
    @DefaultValue("true")
    @JsonField
    public Boolean act = true;

    /**
     * Returns null after setAct(null), and unboxing that null in a condition throws
     * NullPointerException.
     */
    public Boolean getAct() {
        return act;
    }

    /**
     * Returns the stored list itself rather than a copy, as every list getter here does, so adding
     * to the result changes this message.
     */
    public List<HCIJourney> getAffJnyL() {
        return affJnyL;
    }

    public List<Integer> getAffProdRefL() {
        return affProdRefL;
    }

    public String getAltEnd() {
        return altEnd;
    }

    public String getAltStart() {
        return altStart;
    }

    public HCIServiceDays getCDays() {
        return cDays;
    }

    public List<Integer> getCatRefL() {
        return catRefL;
    }

    public List<Integer> getChildMsgRefL() {
        return childMsgRefL;
    }

    public String getComp() {
        return comp;
    }

    public Integer getPrio() {
        return prio;
    }

    public Integer getProd() {
        return prod;
    }

    public String getEDate() {
        return eDate;
    }

    public String getEDaily() {
        return eDaily;
    }

    public String getETime() {
        return eTime;
    }

    public List<Integer> getEdgeRefL() {
        return edgeRefL;
    }

    public List<Integer> getEventRefL() {
        return eventRefL;
    }

    public Integer getFIdx() {
        return fIdx;
    }

    public Integer getFLocX() {
        return fLocX;
    }

    public List<Integer> getGTagXL() {
        return gTagXL;
    }

    public String getHead() {
        return head;
    }
    public Boolean getDisplayHead() {
        return displayHead;
    }

    public String getHid() {
        return hid;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public List<HCIHimImpact> getImpactL() {
        return impactL;
    }

    public String getLModDate() {
        return lModDate;
    }

    public String getLModTime() {
        return lModTime;
    }

    public String getLead() {
        return lead;
    }

    public String getOutput() {
        return output;
    }

    public Integer getParMsgRefX() {
        return parMsgRefX;
    }

    public HCIPolylineGroup getPolyG() {
        return polyG;
    }

    public List<HCIHimMessageChannel> getPubChL() {
        return pubChL;
    }

    public List<Integer> getRRefL() {
        return rRefL;
    }

    public List<Integer> getRegionRefL() {
        return regionRefL;
    }

    public String getSDate() {
        return sDate;
    }

    public String getSDaily() {
        return sDaily;
    }

    public String getSTime() {
        return sTime;
    }

    public Integer getSrc() {
        return src;
    }

    public Integer getTIdx() {
        return tIdx;
    }

    public Integer getTLocX() {
        return tLocX;
    }

    public String getTckr() {
        return tckr;
    }

    public String getText() {
        return text;
    }

    public List<HCIHimMessageText> getTexts() {
        return texts;
    }

    public HCIServiceDays getVDays() {
        return vDays;
    }

    /**
     * Setters store the argument as given, with no copying or checks; passing null for a list
     * field replaces the empty-list default with null.
     */
    public void setAct(Boolean act) {
        this.act = act;
    }

    public void setAffJnyL(List<HCIJourney> affJnyL) {
        this.affJnyL = affJnyL;
    }

    public void setAffProdRefL(List<Integer> affProdRefL) {
        this.affProdRefL = affProdRefL;
    }

    public void setAltEnd(String altEnd) {
        this.altEnd = altEnd;
    }

    public void setAltStart(String altStart) {
        this.altStart = altStart;
    }

    public void setCDays(HCIServiceDays cDays) {
        this.cDays = cDays;
    }

    public void setCatRefL(List<Integer> catRefL) {
        this.catRefL = catRefL;
    }

    public void setChildMsgRefL(List<Integer> childMsgRefL) {
        this.childMsgRefL = childMsgRefL;
    }

    public void setComp(String comp) {
        this.comp = comp;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public void setProd(Integer prod) {
        this.prod = prod;
    }

    public void setEDate(String eDate) {
        this.eDate = eDate;
    }

    public void setEDaily(String eDaily) {
        this.eDaily = eDaily;
    }

    public void setETime(String eTime) {
        this.eTime = eTime;
    }

    public void setEdgeRefL(List<Integer> edgeRefL) {
        this.edgeRefL = edgeRefL;
    }

    public void setEventRefL(List<Integer> eventRefL) {
        this.eventRefL = eventRefL;
    }

    public void setFIdx(Integer fIdx) {
        this.fIdx = fIdx;
    }

    public void setFLocX(Integer fLocX) {
        this.fLocX = fLocX;
    }

    public void setGTagXL(List<Integer> gTagXL) {
        this.gTagXL = gTagXL;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setDisplayHead(Boolean displayHead) {
        this.displayHead = displayHead;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public void setImpactL(List<HCIHimImpact> impactL) {
        this.impactL = impactL;
    }

    public void setLModDate(String lModDate) {
        this.lModDate = lModDate;
    }

    public void setLModTime(String lModTime) {
        this.lModTime = lModTime;
    }

    public void setLead(String lead) {
        this.lead = lead;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public void setParMsgRefX(Integer parMsgRefX) {
        this.parMsgRefX = parMsgRefX;
    }

    public void setPolyG(HCIPolylineGroup polyG) {
        this.polyG = polyG;
    }

    public void setPubChL(List<HCIHimMessageChannel> pubChL) {
        this.pubChL = pubChL;
    }

    public void setRRefL(List<Integer> rRefL) {
        this.rRefL = rRefL;
    }

    public void setRegionRefL(List<Integer> regionRefL) {
        this.regionRefL = regionRefL;
    }

    public void setSDate(String sDate) {
        this.sDate = sDate;
    }

    public void setSDaily(String sDaily) {
        this.sDaily = sDaily;
    }

    public void setSTime(String sTime) {
        this.sTime = sTime;
    }

    public void setSrc(Integer src) {
        this.src = src;
    }

    public void setTIdx(Integer tIdx) {
        this.tIdx = tIdx;
    }

    public void setTLocX(Integer tLocX) {
        this.tLocX = tLocX;
    }

    public void setTckr(String tckr) {
        this.tckr = tckr;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTexts(List<HCIHimMessageText> texts) {
        this.texts = texts;
    }

    public void setVDays(HCIServiceDays vDays) {
        this.vDays = vDays;
    }

}
