/*
 * Request data for deleting the user, which CloudRequest stores as deleteUserReq, alone or beside
 * a register request; adds only a user token to the base fields.
 */
package de.talnolor.cloud.model;

import app.aggregation.json.annotation.JsonField;

public class UnregisterRequestData extends BaseRequestData
{
    @JsonField
    public String userToken;

    public static class Builder extends BaseRequestData.Builder<UnregisterRequestData, UnregisterRequestData.Builder>
    {
        public Builder()
        {
            super(new UnregisterRequestData());
        }

        @Override
        public Builder getThis()
        {
            return this;
        }

        public Builder setUserToken(String userToken)
        {
            this.data.userToken = userToken;
            return this;
        }
    }
}
