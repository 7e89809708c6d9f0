/*
 * Registration request data with user and password added to the base fields. Unlike
 * LoginRequestData it extends BaseRequestData directly, so it has no client name or mobile flag.
 */
package de.talnolor.cloud.model;

import app.aggregation.json.annotation.JsonField;

public class RegisterRequestData extends BaseRequestData
{
    @JsonField
    public String passwd;

    @JsonField
    public String user;

    public static class Builder extends BaseRequestData.Builder<RegisterRequestData, RegisterRequestData.Builder>
    {
        public Builder()
        {
            super(new RegisterRequestData());
        }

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
