/*
 * Groups four HCIGroup lists, fqs, pqs, pds and fds, each starting as its own empty ArrayList;
 * getters return the live lists and setters swap in the caller's reference, so setting null here
 * makes the matching getter return null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIGroupInfo {

    @JsonField
    public List<HCIGroup> fqs = new ArrayList();
    @JsonField
    public List<HCIGroup> pqs = new ArrayList();
    @JsonField
    public List<HCIGroup> pds = new ArrayList();
    @JsonField
    public List<HCIGroup> fds = new ArrayList();

    public List<HCIGroup> getFds() {
        return this.fds;
    }

    public List<HCIGroup> getFqs() {
        return this.fqs;
    }

    public List<HCIGroup> getPds() {
        return this.pds;
    }

    public List<HCIGroup> getPqs() {
        return this.pqs;
    }

    public void setFds(List<HCIGroup> fds) {
        this.fds = fds;
    }

    public void setFqs(List<HCIGroup> fqs) {
        this.fqs = fqs;
    }

    public void setPds(List<HCIGroup> pds) {
        this.pds = pds;
    }

    public void setPqs(List<HCIGroup> pqs) {
        this.pqs = pqs;
    }

}
