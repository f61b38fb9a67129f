package com.sysabex.loginsdk.service.response;

/**
 * Reply of the getRememberMeInformation endpoint; code, message and session id come from BaseResponse.
 */
public class GetRememberMeInformationResponse extends BaseResponse {
    private String maskedMsisdn;
    private String encMsisdn;
    private String clientSecret;
    private String rememberMeToken;

    public String getMaskedMsisdn() {
        return maskedMsisdn;
    }

    public String getEncMsisdn() {
        return encMsisdn;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getRememberMeToken() {
        return rememberMeToken;
    }
}
