/*
 * Holds the request data of one cloud operation in JSON-mapped fields, and each constructor fills
 * only the field for its operation, leaving the others null. The register constructor is the only
 * one that sets two fields. Only the data-safe save and read constructors mark the request as
 * zipable.
 */
package de.talnolor.cloud.model;

import app.aggregation.json.annotation.JsonField;

/**
 * A cloud request carries the request objects of one cloud operation.
 */
public class CloudRequest
{
    @JsonField
    public RegisterRequestData registerUserReq;

    @JsonField
    public LoginRequestData loginReq;

    @JsonField
    public ResetPasswordRequestData resetPasswordReq;

    @JsonField
    public UserTokenLoginRequestData loginByUserTokenReq;

    /**
     * Filled from IMEILoginRequestData by the tokenized constructor, despite the field's name.
     */
    @JsonField
    public IMEILoginRequestData loginByLoginTokenReq;

    @JsonField
    public RefreshLoginRequestData refreshLoginReq;

    @JsonField
    public LogoutRequestData logoutReq;

    @JsonField
    public UnregisterRequestData deleteUserReq;

    @JsonField
    public DataSaveRequestData dataSafeDepositReq;

    @JsonField
    public DataReadRequestData dataSafeLookUpReq;

    /**
     * Carries no JsonField annotation, unlike the fields above, and stays false unless a data-safe
     * constructor sets it.
     */
    public boolean isZipable = false;

    /**
     * Both arguments are stored as given, so a caller can send a registration, a deletion or both
     * in one request.
     */
    public CloudRequest(RegisterRequestData registerUserReq, UnregisterRequestData deleteUserReq)
    {
        this.registerUserReq = registerUserReq;
        this.deleteUserReq = deleteUserReq;
    }

    public CloudRequest(LoginRequestData loginReq)
    {
        this.loginReq = loginReq;
    }

    public boolean isZipable()
    {
        return this.isZipable;
    }

    /**
     * Routes the token data by its runtime type: user-token data goes to loginByUserTokenReq and
     * IMEI data to loginByLoginTokenReq. Null or any other subclass leaves both fields null.
     */
    public CloudRequest(TokenizedLoginRequestData tokenizedLoginRequestData)
    {
        if (tokenizedLoginRequestData instanceof UserTokenLoginRequestData)
        {
            this.loginByUserTokenReq = (UserTokenLoginRequestData) tokenizedLoginRequestData;
        }
        else if (tokenizedLoginRequestData instanceof IMEILoginRequestData)
        {
            this.loginByLoginTokenReq = (IMEILoginRequestData) tokenizedLoginRequestData;
        }
    }

    public CloudRequest(ResetPasswordRequestData resetPasswordReq)
    {
        this.resetPasswordReq = resetPasswordReq;
    }

    public CloudRequest(LogoutRequestData logoutReq)
    {
        this.logoutReq = logoutReq;
    }

    public CloudRequest(UnregisterRequestData deleteUserReq)
    {
        this.deleteUserReq = deleteUserReq;
    }

    public CloudRequest(RefreshLoginRequestData refreshLoginReq)
    {
        this.refreshLoginReq = refreshLoginReq;
    }

    public CloudRequest(DataSaveRequestData dataSaveRequestData)
    {
        this.dataSafeDepositReq = dataSaveRequestData;
        this.isZipable = true;
    }

    public CloudRequest(DataReadRequestData dataReadRequestData)
    {
        this.dataSafeLookUpReq = dataReadRequestData;
        this.isZipable = true;
    }

}
