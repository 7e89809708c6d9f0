package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * settings of scorings, consisting of a set of groups
 */
public class HCIConnectionScoreGroupSettings {

    /**
     * grouping instructions
     */
    @JsonField()
    public List<HCIConnectionScoreGroup> conGrpL = new ArrayList<HCIConnectionScoreGroup>();

    /**
     * list of (possible) groups to select
     */
    @JsonField()
    public List<HCIConnectionScoreGroupSelection> selectL = new ArrayList<HCIConnectionScoreGroupSelection>();

    /**
     * group selection variant: checkbox or radio
     */
    @DefaultValue("RADIO")
    @JsonField()
    public HCIConnectionScoreGroupSelectionVariant variant;

    /**
     * grouping instructions
     */
    public List<HCIConnectionScoreGroup> getConGrpL() {
        // Live list shared with the caller.
        return conGrpL;
    }

    /**
     * list of (possible) groups to select
     */
    public List<HCIConnectionScoreGroupSelection> getSelectL() {
        // Live list; each entry's bitIdx is meant to be unique within it.
        return selectL;
    }

    /**
     * group selection variant: checkbox or radio
     */
    public HCIConnectionScoreGroupSelectionVariant getVariant() {
        // RADIO after construction, matching the annotation default; a setter can still make it
        // null.
        return variant;
    }

    /**
     * grouping instructions
     */
    public void setConGrpL(List<HCIConnectionScoreGroup> pConGrpL) {
        conGrpL = (pConGrpL);
    }

    /**
     * list of (possible) groups to select
     */
    public void setSelectL(List<HCIConnectionScoreGroupSelection> pSelectL) {
        selectL = (pSelectL);
    }

    /**
     * group selection variant: checkbox or radio
     */
    public void setVariant(HCIConnectionScoreGroupSelectionVariant s) {
        // Accepts null, which removes the RADIO default.
        variant = s;
    }

    /**
     * Same default as the annotation on variant; change both together.
     */
    public HCIConnectionScoreGroupSettings() {
        this.variant = HCIConnectionScoreGroupSelectionVariant.RADIO;
    }

}
