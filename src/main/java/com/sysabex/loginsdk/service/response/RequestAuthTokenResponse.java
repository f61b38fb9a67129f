package com.sysabex.loginsdk.service.response;

/**
 * Reply of the authToken endpoint; code, message and session id come from BaseResponse.
 */
public class RequestAuthTokenResponse extends BaseResponse {
    private String rememberMeToken;
    private String clientSecret;

    public String getRememberMeToken() {
        return rememberMeToken;
    }

    public String getClientSecret() {
        return clientSecret;
    }
}
