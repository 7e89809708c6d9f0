/*
 * Result of a user login that holds only the uId string, which the accessors store and return as
 * is.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIServiceResult_UserLogin extends HCIServiceResult {

    @JsonField
    public String uId;

    public String getUId() {
        return this.uId;
    }

    public void setUId( String uId ) {
        this.uId = uId;
    }

}
