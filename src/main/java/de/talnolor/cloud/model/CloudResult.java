/*
 * Holds the JSON-mapped responses of cloud operations, one field per operation, each with a getter
 * that returns the stored value, or null when the response did not set that field.
 */
package de.talnolor.cloud.model;

import app.aggregation.json.annotation.JsonField;

public class CloudResult
{
    @JsonField
    public RegisterResultData registerUserResp;

    @JsonField
    public LoginResultData loginResp;

    @JsonField
    public ResetPasswordResultData resetPasswordResp;

    @JsonField
    public RefreshLoginResultData refreshLoginResp;

    @JsonField
    public LogoutResultData logoutResp;

    @JsonField
    public UnregisterResultData deleteUserResp;

    /**
     * Names pair with the request side in CloudRequest: dataSafeDepositReq with
     * dataSafeDepositResp, and dataSafeLookUpReq with dataSafeLookUpResp.
     */
    @JsonField
    public DataSaveResultData dataSafeDepositResp;

    @JsonField
    public DataReadResultData dataSafeLookUpResp;

    public RegisterResultData getRegisterUserResp() {
        return registerUserResp;
    }

    public LoginResultData getLoginResp() {
        return loginResp;
    }

    public ResetPasswordResultData getResetPasswordResp() {
        return resetPasswordResp;
    }

    public RefreshLoginResultData getRefreshLoginResp() {
        return refreshLoginResp;
    }

    public LogoutResultData getLogoutResp() {
        return logoutResp;
    }

    public UnregisterResultData getDeleteUserResp() {
        return deleteUserResp;
    }

    public DataSaveResultData getDataSafeDepositResp () {
        return dataSafeDepositResp;
    }

    public DataReadResultData getDataSafeLookUpResp () {
        return dataSafeLookUpResp;
    }
}
