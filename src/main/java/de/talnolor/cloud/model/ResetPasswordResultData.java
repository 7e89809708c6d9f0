/*
 * Password reset result. Unlike the other results it does not extend StatusHolder and carries its
 * own status code.
 */
package de.talnolor.cloud.model;

import app.aggregation.json.annotation.JsonField;

public class ResetPasswordResultData
{
    @JsonField
    public Boolean emailSent;

    @JsonField
    public String passwordToken;

    /**
     * Starts at 0 unless the response sets it.
     */
    @JsonField
    public Integer resetPasswordStatusCode = 0;

    public Boolean getEmailSent()
    {
        return emailSent;
    }

    public String getPasswordToken()
    {
        return passwordToken;
    }

    public Integer getResetPasswordStatusCode()
    {
        return resetPasswordStatusCode;
    }
}
