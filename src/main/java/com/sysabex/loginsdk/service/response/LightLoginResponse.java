package com.sysabex.loginsdk.service.response;

/**
 * Reply of the lightLogin endpoint; code, message and session id come from BaseResponse.
 */
public class LightLoginResponse extends BaseResponse {
    private String authToken;
    private String maskedMsisdn;

    public String getAuthToken() {
        return authToken;
    }

    public String getMaskedMsisdn() {
        return maskedMsisdn;
    }
}
