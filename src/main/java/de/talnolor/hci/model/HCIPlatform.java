/*
 * Pairs a text string with an HCIPlatformType; both start null and the getters and setters read or
 * replace them unchecked.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIPlatform {

    @JsonField
    public String txt;
    @JsonField
    public HCIPlatformType type;

    public String getTxt() {
        return txt;
    }

    public HCIPlatformType getType() {
        return type;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setType(HCIPlatformType type) {
        this.type = type;
    }

}
