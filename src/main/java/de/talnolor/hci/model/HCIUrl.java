/*
 * Wraps a single url string as a JSON field; nothing here parses or checks it.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * A link of the common data.
 */
public class HCIUrl {

    @JsonField
    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
