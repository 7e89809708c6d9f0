package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * event group
 */
public class HCIEventGroup {
    /**
     * icon
     */
    @JsonField
    public Integer icoX;
    /**
     * unique event group id
     */
    @JsonField
    public String id;
    /**
     * name of the event group
     */
    @JsonField
    public String name;

    /**
     * Returns icon
     * @return value of icoX
     */
    public Integer getIcoX() {
        return icoX;
    }

    /**
     * Returns unique event group id
     * @return value of id
     */
    public String getId() {
        return id;
    }

    /**
     * Returns name of the event group
     * @return value of name
     */
    public String getName() {
        return name;
    }

    /**
     * icon
     */
    public void setIcoX(Integer value) {
        this.icoX = value;
    }

    /**
     * unique event group id
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * name of the event group
     */
    public void setName(String value) {
        this.name = value;
    }
}
