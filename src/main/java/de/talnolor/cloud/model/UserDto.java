/*
 * Holds a user record whose fields are marked for JSON mapping, with defaults for id, organisation
 * and validity. The getters return the fields, except the two Gson objects, which they turn into
 * new org.json objects by reparsing their string form.
 */
package de.talnolor.cloud.model;

import app.aggregation.json.annotation.JsonField;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public class UserDto {
    @JsonField
    public Integer id = -1;
    @JsonField
    public String organisation = "";
    @JsonField
    public String organisationId = "";
    @JsonField
    public JsonObject pushUser;
    @JsonField
    public JsonObject rights;
    @JsonField
    public String userToken;
    @JsonField
    public ValidType validType = ValidType.FALSE;

    public Integer getId() {
        return id;
    }

    public String getOrganisation() {
        return organisation;
    }

    public String getOrganisationId() {
        return organisationId;
    }

    public JSONObject getPushUser() {
        // A null field gives null, and a string that fails to parse gives an empty JSONObject, so
        // callers never get an exception here.
        try {
            return pushUser == null ? null : new JSONObject(pushUser.toString());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public JSONObject getRights() {
        try {
            return rights == null ? null : new JSONObject(rights.toString());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public String getUserToken() {
        return userToken;
    }

    public ValidType getValidType() {
        return validType;
    }
}
