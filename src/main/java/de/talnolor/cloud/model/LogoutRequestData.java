/*
 * Logout request data, adding a user token to the mobile fields.
 */
package de.talnolor.cloud.model;

import app.aggregation.json.annotation.JsonField;

public class LogoutRequestData extends MobileRequestData
{
    @JsonField
    public String userToken;

    public static class Builder extends MobileRequestData.Builder<LogoutRequestData, LogoutRequestData.Builder>
    {
        public Builder()
        {
            super(new LogoutRequestData());
        }

        @Override
        public Builder getThis()
        {
            return this;
        }

        /**
         * Named setToken, but it fills userToken, as the same method does in
         * RefreshLoginRequestData.
         */
        public Builder setToken(String token)
        {
            this.data.userToken = token;
            return this;
        }
    }
}
