/*
 * Pairs a text string with a list of HCITextInstructionInterval entries, both JSON-mapped. The
 * list starts empty, so callers can iterate over it or add to it without a null check.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIText {

    @JsonField
    public String text;
    @JsonField
    public List<HCITextInstructionInterval> textInstructionIntervalL = new ArrayList<HCITextInstructionInterval>();

    public String getText() {
        return text;
    }

    public List<HCITextInstructionInterval> getTextInstructionIntervalL() {
        return textInstructionIntervalL;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * This replaces the list reference, so passing null makes getTextInstructionIntervalL return
     * null.
     */
    public void setTextInstructionIntervalL(List<HCITextInstructionInterval> textInstructionIntervalL) {
        this.textInstructionIntervalL = textInstructionIntervalL;
    }

}
