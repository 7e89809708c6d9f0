package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * Plain holder with no defaults; both fields are null until set.
 */
public class HCIConnectionGroupRequest {

    /**
     * request auto-executed returns the connection group
     */
    @JsonField()
    public Boolean autosend;

    /**
     * unique identifier
     */
    @JsonField()
    public String id;

    /**
     * request auto-executed returns the connection group
     */
    public Boolean getAutosend() {
        // Boolean, not boolean: null means the value was not given, which is distinct from false.
        return autosend;
    }

    /**
     * unique identifier
     */
    public String getId() {
        // Null until set; nothing here enforces uniqueness.
        return id;
    }

    /**
     * request auto-executed returns the connection group
     */
    public void setAutosend(Boolean s) {
        autosend = s;
    }

    /**
     * unique identifier
     */
    public void setId(String s) {
        id = s;
    }

}
