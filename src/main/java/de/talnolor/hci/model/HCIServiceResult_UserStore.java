/*
 * Result of storing a user, carrying a single HCIUser object that is read and written through
 * plain accessors.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIServiceResult_UserStore extends HCIServiceResult {

    @JsonField
    public HCIUser user;

    public HCIUser getUser() {
        return this.user;
    }

    public void setUser( HCIUser user ) {
        this.user = user;
    }

}
