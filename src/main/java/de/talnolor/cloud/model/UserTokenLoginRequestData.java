/*
 * Login request data that carries a user token. Its Builder hands a new instance to the parent
 * builder, and setToken writes the token into that instance's userToken field.
 */
package de.talnolor.cloud.model;

import app.aggregation.json.annotation.JsonField;

public class UserTokenLoginRequestData extends TokenizedLoginRequestData {
    @JsonField
    public String userToken;

    public static class Builder extends TokenizedLoginRequestData.Builder {
        public Builder() {
            super(new UserTokenLoginRequestData());
        }

        @Override
        public Builder setToken(String token) {
            // If data is not this subtype, the token is dropped and the builder is still returned.
            if (data instanceof UserTokenLoginRequestData) {
                ((UserTokenLoginRequestData)data).userToken = token;
            }
            return this;
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }
}
