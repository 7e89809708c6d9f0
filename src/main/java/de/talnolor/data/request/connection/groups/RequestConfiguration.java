/*
 * Pairs a request id with an autosend flag through plain accessors; both start as null and false.
 */
package de.talnolor.data.request.connection.groups;

/**
 * Configuration of a specific request
 */
public class RequestConfiguration {

    public String id;

    public boolean autosend;

    public String getId() {
        return id;
    }

    public boolean isAutosend() {
        return autosend;
    }

    public void setAutosend(boolean autosend) {
        this.autosend = autosend;
    }

    public void setId(String id) {
        this.id = id;
    }
}
