/*
 * Request data for refreshing a login, which CloudRequest carries as refreshLoginReq; adds a user
 * token to the mobile fields.
 */
package de.talnolor.cloud.model;

import app.aggregation.json.annotation.JsonField;

public class RefreshLoginRequestData extends MobileRequestData
{
    @JsonField
    public String userToken;

    public static class Builder extends MobileRequestData.Builder<RefreshLoginRequestData, RefreshLoginRequestData.Builder>
    {
        public Builder()
        {
            super(new RefreshLoginRequestData());
        }

        @Override
        public Builder getThis()
        {
            return this;
        }

        /**
         * Fills userToken; apart from the inherited setters, this is the only field the Builder
         * writes.
         */
        public Builder setToken(String token)
        {
            this.data.userToken = token;
            return this;
        }
    }
}
