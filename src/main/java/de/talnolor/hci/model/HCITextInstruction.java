/*
 * Describes one text instruction: a string id, a mode and a type taken from the
 * HCITextInstructionMode and HCITextInstructionType enums, and three Integer fields, locX, prodX
 * and urlX. No field has a default, so each reads null until it is set.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCITextInstruction {

    @JsonField
    public String id;
    /**
     * This is a boxed Integer, so an absent value stays null, and unboxing it into an int throws
     * NullPointerException.
     */
    @JsonField
    public Integer locX;
    @JsonField
    public HCITextInstructionMode mode;
    @JsonField
    public Integer prodX;
    @JsonField
    public HCITextInstructionType type;
    @JsonField
    public Integer urlX;

    public String getId() {
        return id;
    }

    public Integer getLocX() {
        return locX;
    }

    public HCITextInstructionMode getMode() {
        return mode;
    }

    public Integer getProdX() {
        return prodX;
    }

    public HCITextInstructionType getType() {
        return type;
    }

    public Integer getUrlX() {
        return urlX;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocX(Integer locX) {
        this.locX = locX;
    }

    public void setMode(HCITextInstructionMode mode) {
        this.mode = mode;
    }

    public void setProdX(Integer prodX) {
        this.prodX = prodX;
    }

    public void setType(HCITextInstructionType type) {
        this.type = type;
    }

    public void setUrlX(Integer urlX) {
        this.urlX = urlX;
    }

}
