package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

/**
 * HCIServiceRequest_CheckInJourneyStore
 *
 */
public class HCIServiceRequest_CheckInJourneyStore extends HCIServiceRequest {

    /**
     * Unlike the search classes, checkIn here has no default, so it stays null rather than true
     * when not set.
     */
    @JsonField
    public Boolean checkIn;

    @DefaultValue("-1")
    @JsonField
    public Integer aLocIdx = -1;

    @DefaultValue("-1")
    @JsonField
    public Integer dLocIdx = -1;
    /**
     * date, jid, uId and uPos start as null and have no default value.
     */
    @JsonField
    public String date;
    @JsonField
    public String jid;
    @JsonField
    public String uId;
    @JsonField
    public HCICoord uPos;

    public HCIServiceRequest_CheckInJourneyStore() {
    }

    /**
     * 
     * @return
     *     The aLocIdx
     */
    public Integer getALocIdx() {
        return aLocIdx;
    }

    /**
     * 
     * @return
     *     The checkIn
     */
    public Boolean getCheckIn() {
        return checkIn;
    }

    /**
     * 
     * @return
     *     The dLocIdx
     */
    public Integer getDLocIdx() {
        return dLocIdx;
    }

    /**
     * 
     * @return
     *     The date
     */
    public String getDate() {
        return date;
    }

    /**
     * 
     * @return
     *     The jid
     */
    public String getJid() {
        return jid;
    }

    /**
     * 
     * @return
     *     The uId
     */
    public String getUId() {
        return uId;
    }

    /**
     * 
     * @return
     *     The uPos
     */
    public HCICoord getUPos() {
        return uPos;
    }

    /**
     * 
     * @param aLocIdx
     *     The aLocIdx
     */
    public void setALocIdx(Integer aLocIdx) {
        this.aLocIdx = aLocIdx;
    }

    /**
     * 
     * @param checkIn
     *     The checkIn
     */
    public void setCheckIn(Boolean checkIn) {
        this.checkIn = checkIn;
    }

    /**
     * 
     * @param dLocIdx
     *     The dLocIdx
     */
    public void setDLocIdx(Integer dLocIdx) {
        this.dLocIdx = dLocIdx;
    }

    /**
     * 
     * @param date
     *     The date
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * 
     * @param jid
     *     The jid
     */
    public void setJid(String jid) {
        this.jid = jid;
    }

    /**
     * 
     * @param uId
     *     The uId
     */
    public void setUId(String uId) {
        this.uId = uId;
    }

    /**
     * 
     * @param uPos
     *     The uPos
     */
    public void setUPos(HCICoord uPos) {
        this.uPos = uPos;
    }

}
