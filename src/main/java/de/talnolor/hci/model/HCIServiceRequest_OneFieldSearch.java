package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body for a single-field text search. The maxLoc field defaults to 5, much lower than the
 * 1000 used by the location search requests.
 */
public class HCIServiceRequest_OneFieldSearch extends HCIServiceRequest {

    @JsonField
    public String input;
    @JsonField
    @JsonDefault("5")
    public Integer maxLoc = 5;
    @JsonField
    @JsonDefault("false")
    public Boolean ignoreLang = false;
    @JsonField
    public HCICoord pos;
    /**
     * Starts as an empty list with no JsonDefault, so only the types the caller adds are present.
     */
    @JsonField
    public List<HCIOneFieldSearchRequestType> type = new ArrayList<>();

    /**
     * Returns the ignoreLang
     *
     * @return ignoreLang
     */
    public Boolean getIgnoreLang() {
        return ignoreLang;
    }

    /**
     * Returns the input
     *
     * @return input
     */
    public String getInput() {
        return input;
    }

    /**
     * Returns the maxLoc
     *
     * @return maxLoc
     */
    public Integer getMaxLoc() {
        return maxLoc;
    }

    /**
     * Returns the pos
     *
     * @return pos
     */
    public HCICoord getPos() {
        return pos;
    }

    /**
     * Returns the type
     *
     * @return type
     */
    public List<HCIOneFieldSearchRequestType> getType() {
        return type;
    }

    /**
     * Sets the ignoreLang
     *
     * @param ignoreLang the ignoreLang to set
     */
    public void setIgnoreLang(Boolean ignoreLang) {
        this.ignoreLang = ignoreLang;
    }

    /**
     * Sets the input
     *
     * @param input the input to set
     */
    public void setInput(String input) {
        this.input = input;
    }

    /**
     * Sets the maxLoc
     *
     * @param maxLoc the maxLoc to set
     */
    public void setMaxLoc(Integer maxLoc) {
        this.maxLoc = maxLoc;
    }

    /**
     * Sets the pos
     *
     * @param pos the pos to set
     */
    public void setPos(HCICoord pos) {
        this.pos = pos;
    }

    /**
     * Sets the type
     *
     * @param type the type to set
     */
    public void setType(List<HCIOneFieldSearchRequestType> type) {
        // Stores the reference directly. Null replaces the initial empty list.
        this.type = type;
    }

}
