package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * One selectable entry of an HCIGuiElement. Its position in the parent's optL is what defOptX
 * refers to.
 */
public class HCIGuiElementOption {

    @JsonField
    public List<HCIGuiElementAction> actL = new ArrayList<HCIGuiElementAction>();
    @JsonField
    public Integer icoX;
    @JsonField
    public String text;
    @JsonField
    public String value;

    /**
     * A list of actions that will be executed when the user selects this option
     *
     * @return A list of actions that will be executed when the user selects this option
     */
    public List<HCIGuiElementAction> getActL() {
        return actL;
    }

    /**
     * Optional icon index (in (internal) array of icons).
     *
     * @return Optional icon index (in (internal) array of icons).
     */
    public Integer getIcoX() {
        return icoX;
    }

    /**
     * Optional option display text.
     *
     * @return Optional option display text.
     */
    public String getText() {
        return text;
    }

    /**
     * Selectable option, e.g. entry of a combo box, string, or numeric value.
     *
     * @return Selectable option, e.g. entry of a combo box, string, or numeric value.
     */
    public String getValue() {
        return value;
    }

    /**
     * A list of actions that will be executed when the user selects this option
     *
     * @param actL A list of actions that will be executed when the user selects this option
     */
    public void setActL(List<HCIGuiElementAction> actL) {
        // Keeps the caller's list by reference. A null argument removes the empty default.
        this.actL = actL;
    }

    /**
     * Optional icon index (in (internal) array of icons).
     *
     * @param icoX Optional icon index (in (internal) array of icons).
     */
    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    /**
     * Optional option display text.
     *
     * @param text Optional option display text.
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Selectable option, e.g. entry of a combo box, string, or numeric value.
     *
     * @param value Selectable option, e.g. entry of a combo box, string, or numeric value.
     */
    public void setValue(String value) {
        this.value = value;
    }

}
