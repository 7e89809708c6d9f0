/*
 * Abstract login request type; its abstract builder extends the MobileRequestData builder and adds
 * only a token setter.
 */
package de.talnolor.cloud.model;

/**
 * The base of the login requests that log in by a token (a user token, a login token); each
 * kind puts the token into its own attribute.
 */
public abstract class TokenizedLoginRequestData extends MobileRequestData
{
    public abstract static class Builder extends MobileRequestData.Builder<TokenizedLoginRequestData, Builder>
    {
        public Builder(TokenizedLoginRequestData data)
        {
            super(data);
        }

        /**
         * Returns a Builder, so the token call can be chained with further builder calls.
         */
        public abstract Builder setToken(String token);
    }
}
