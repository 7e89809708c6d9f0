package de.talnolor.cloud.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * Common parent class for the result objects of the LoginRequest and RefreshLoginRequest
 * requests.
 */
public class AbstractLoginResultData {

    @JsonField
    public List<String> loggedInClients = new ArrayList<>();

    @JsonField
    public Long serverTime = 0l;

    @JsonField
    public Long validUntil = 0l;

    public List<String> getLoggedInClients() {
        return loggedInClients;
    }

    public Long getServerTime() {
        return serverTime;
    }

    public Long getValidUntil() {
        return validUntil;
    }

}
