package com.sysabex.loginsdk.service.response;

/**
 * Reply of the serviceLogin endpoint; code, message and session id come from BaseResponse.
 */
public class ServiceLoginResponse extends BaseResponse {
    private String authToken;
    private String rememberMeToken;
    private boolean showCaptcha;

    public String getAuthToken() {
        return authToken;
    }

    public String getRememberMeToken() {
        return rememberMeToken;
    }

    public boolean isShowCaptcha() {
        return showCaptcha;
    }
}
