/*
 * Result of a user search, holding a list of HCIUser entries that starts empty, is returned live
 * by getUserL and is replaced wholesale by setUserL.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_UserSearch extends HCIServiceResult {

    @JsonField
    public List<HCIUser> userL = new ArrayList<>();

    public List<HCIUser> getUserL() {
        return this.userL;
    }

    public void setUserL( List<HCIUser> userL ) {
        this.userL = userL;
    }

}
