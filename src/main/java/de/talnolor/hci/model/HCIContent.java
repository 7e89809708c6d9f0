/*
 * Pairs a text value with an HCIContentType tag for JSON mapping; both fields start null and the
 * accessors copy values in and out unchanged.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIContent {

    @JsonField
    public String content;
    /**
     * The type is left null by the constructor, so readers must allow a content with no tag.
     */
    @JsonField
    public HCIContentType type;

    public HCIContent() {
        super();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String value) {
        this.content = value;
    }

    public HCIContentType getType() {
        return type;
    }

    public void setType(HCIContentType value) {
        this.type = value;
    }

}
