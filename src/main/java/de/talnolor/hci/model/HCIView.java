/*
 * Bean with a string id and name as JSON fields, shaped like HCISubGraph and likewise left
 * unchecked by its plain accessors.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * A view of a part of a graph (e.g. a floor).
 */
public class HCIView {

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
