/*
 * Password login request data, which CloudRequest carries as loginReq; adds user and password to
 * the mobile fields.
 */
package de.talnolor.cloud.model;

import app.aggregation.json.annotation.JsonField;

public class LoginRequestData extends MobileRequestData
{
    @JsonField
    public String passwd;

    @JsonField
    public String user;

    public static class Builder extends MobileRequestData.Builder<LoginRequestData, LoginRequestData.Builder>
    {
        public Builder()
        {
            super(new LoginRequestData());
        }

        /**
         * Returning this keeps the MobileRequestData and BaseRequestData setters typed to this
         * Builder, so setUser can follow setClientName in one chain.
         */
        @Override
        public Builder getThis()
        {
            return this;
        }

        public Builder setPasswd(String passwd)
        {
            this.data.passwd = passwd;
            return this;
        }

        public Builder setUser(String user)
        {
            this.data.user = user;
            return this;
        }
    }
}
