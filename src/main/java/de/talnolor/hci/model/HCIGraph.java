/*
 * JSON-mapped pair of id and name strings with plain accessors; both read null until set.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * A graph of the server (e.g. a building with its own network): its id and name.
 */
public class HCIGraph {

    /**
     * The fields are public, so code may write them directly as well as through the setters.
     */
    @JsonField
    public String id;
    @JsonField
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

}
