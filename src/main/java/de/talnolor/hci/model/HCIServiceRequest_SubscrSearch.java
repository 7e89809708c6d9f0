package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;

/**
 * Request body for searching a user's subscriptions; userId starts null.
 */
public class HCIServiceRequest_SubscrSearch extends HCIServiceRequest {

    @JsonDefault("false")
    @JsonField
    public Boolean onlySubIds = false;

    @JsonField
    public String userId;

    public Boolean getOnlySubIds() {
        return this.onlySubIds;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setOnlySubIds(final Boolean onlySubIds) {
        this.onlySubIds = onlySubIds;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }
}
