package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * scoring method
 */
public class HCIConnectionScoring {

    /**
     * connection scores of this type
     */
    @JsonField()
    public List<HCIConnectionScore> conScoreL = new ArrayList<HCIConnectionScore>();

    /**
     * icon
     */
    @JsonField()
    public Integer icoX;

    /**
     * scoring label
     */
    @JsonField()
    public String name;

    /**
     * scoring method/algorithm
     */
    @JsonField()
    public HCIConnectionScoringType type;

    /**
     * connection scores of this type
     */
    public List<HCIConnectionScore> getConScoreL() {
        // Live list of scores, not a copy.
        return conScoreL;
    }

    /**
     * icon
     */
    public Integer getIcoX() {
        return icoX;
    }

    /**
     * scoring label
     */
    public String getName() {
        return name;
    }

    /**
     * scoring method/algorithm
     */
    public HCIConnectionScoringType getType() {
        // May be null; nothing here requires a scoring type.
        return type;
    }

    /**
     * connection scores of this type
     */
    public void setConScoreL(List<HCIConnectionScore> pConScoreL) {
        // Stores the list by reference; null replaces the empty default.
        conScoreL = (pConScoreL);
    }

    /**
     * icon
     */
    public void setIcoX(Integer s) {
        icoX = s;
    }

    /**
     * scoring label
     */
    public void setName(String s) {
        name = s;
    }

    /**
     * scoring method/algorithm
     */
    public void setType(HCIConnectionScoringType s) {
        type = s;
    }

}
