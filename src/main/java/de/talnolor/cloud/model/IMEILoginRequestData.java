package de.talnolor.cloud.model;

import app.aggregation.json.annotation.JsonField;

/**
 * The distinctive concrete class of tokenized login methods. Filling in the value into
 * its loginToken attribute, which is especially for this kind of login.
 */
public class IMEILoginRequestData extends TokenizedLoginRequestData
{
    /**
     * The login token is sent under loginToken; the base class does not hold the token.
     */
    @JsonField
    public String loginToken;

    public static class Builder extends TokenizedLoginRequestData.Builder
    {
        public Builder()
        {
            super(new IMEILoginRequestData());
        }

        @Override
        public Builder getThis()
        {
            return this;
        }

        @Override
        public Builder setToken(String token)
        {
            // Always true for builders made with this constructor. The check only guards against a
            // different data instance.
            if (data instanceof IMEILoginRequestData)
            {
                IMEILoginRequestData imeiData = (IMEILoginRequestData) data;
                imeiData.loginToken = token;
            }
            return this;
        }
    }
}
