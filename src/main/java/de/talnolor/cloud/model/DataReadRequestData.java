/*
 * Request data for a data-safe lookup, which CloudRequest carries as dataSafeLookUpReq. It adds an
 * auth key, a data safe key and a user token to the base fields.
 */
package de.talnolor.cloud.model;

import app.aggregation.json.annotation.JsonField;

public class DataReadRequestData extends BaseRequestData
{
    @JsonField
    public String authKey;

    @JsonField
    public String dataSafeKey;

    @JsonField
    public String userToken;

    public static class Builder extends BaseRequestData.Builder<DataReadRequestData, DataReadRequestData.Builder>
    {
        public Builder()
        {
            super(new DataReadRequestData());
        }

        /**
         * Returning this keeps inherited setters typed to this Builder, so new
         * Builder().setPlatform(p).setAuthKey(k) chains.
         */
        @Override
        public Builder getThis()
        {
            return this;
        }

        public Builder setAuthKey(String authKey)
        {
            this.data.authKey = authKey;
            return this;
        }

        public Builder setDataSafeKey(String dataSafeKey)
        {
            this.data.dataSafeKey = dataSafeKey;
            return this;
        }

        public Builder setUserToken(String userToken)
        {
            this.data.userToken = userToken;
            return this;
        }
    }
}
