/*
 * Request data for a data-safe deposit, which CloudRequest carries as dataSafeDepositReq and marks
 * as zipable. Besides the base fields it holds an auth key, the data safe key, the value and a
 * user token.
 */
package de.talnolor.cloud.model;

import app.aggregation.json.annotation.JsonField;

public class DataSaveRequestData extends BaseRequestData
{
    @JsonField
    public String authKey;

    @JsonField
    public String dataSafeKey;

    @JsonField
    public String dataSafeValue;

    @JsonField
    public String userToken;

    public static class Builder extends BaseRequestData.Builder<DataSaveRequestData, DataSaveRequestData.Builder>
    {
        public Builder()
        {
            super(new DataSaveRequestData());
        }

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

        /**
         * Every setter writes into the one instance the constructor created, so create() returns
         * that same object each time and later setter calls still change it.
         */
        public Builder setDataSafeValue(String dataSafeValue)
        {
            this.data.dataSafeValue = dataSafeValue;
            return this;
        }

        public Builder setUserToken(String userToken)
        {
            this.data.userToken = userToken;
            return this;
        }
    }
}
