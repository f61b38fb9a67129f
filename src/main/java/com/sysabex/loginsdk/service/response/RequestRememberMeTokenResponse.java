package com.sysabex.loginsdk.service.response;

/**
 * Reply of the rememberMeToken endpoint; code, message and session id come from BaseResponse.
 */
public class RequestRememberMeTokenResponse extends BaseResponse {
    private String rememberMeToken;

    public String getRememberMeToken() {
        return rememberMeToken;
    }
}
