/*
 * Password reset request for a user name, which CloudRequest carries as resetPasswordReq.
 */
package de.talnolor.cloud.model;

import app.aggregation.json.annotation.JsonField;

public class ResetPasswordRequestData extends BaseRequestData
{
    /**
     * Starts as true, so sendEmail stays true unless setSendEmail(false) is called; the setter
     * takes a primitive and so cannot store null.
     */
    @JsonField
    public Boolean sendEmail = true;

    @JsonField
    public String userName;

    public static class Builder extends BaseRequestData.Builder<ResetPasswordRequestData, ResetPasswordRequestData.Builder>
    {
        public Builder()
        {
            super(new ResetPasswordRequestData());
        }

        @Override
        public Builder getThis()
        {
            return this;
        }

        public Builder setSendEmail(boolean sendEmail)
        {
            this.data.sendEmail = sendEmail;
            return this;
        }

        public Builder setUserName(String userName)
        {
            this.data.userName = userName;
            return this;
        }
    }
}
