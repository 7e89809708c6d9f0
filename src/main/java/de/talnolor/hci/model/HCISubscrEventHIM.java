/*
 * Holds one information-message event recorded for a subscription. It has a category number,
 * title, content, date, received time, two identifiers and an updated flag. Values are stored and
 * returned without conversion.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

public class HCISubscrEventHIM {

    /**
     * Boxed Integer with no default, so an event without a category reads null.
     */
    @JsonField
    public Integer cat;
    @JsonField
    public String content;
    /**
     * `date` and `received` are separate strings and nothing here relates or parses them.
     */
    @JsonField
    public String date;
    @JsonField
    public String extId;
    @JsonField
    public String id;
    /**
     * Starts false through both the initialiser and the annotation, but the setter can still store
     * null.
     */
    @DefaultValue("false")
    @JsonField
    public Boolean updated = false;
    @JsonField
    public String received;
    @JsonField
    public String title;

    public Integer getCat() {
        return this.cat;
    }

    public String getContent() {
        return this.content;
    }

    public String getDate() {
        return this.date;
    }

    public String getExtId() {
        return this.extId;
    }

    public String getId() {
        return this.id;
    }

    public String getReceived() {
        return this.received;
    }

    public String getTitle() {
        return this.title;
    }

    public Boolean getUpdated() {
        return this.updated;
    }

    public void setCat(Integer cat) {
        this.cat = cat;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReceived(String received) {
        this.received = received;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdated(Boolean updated) {
        this.updated = updated;
    }

}
