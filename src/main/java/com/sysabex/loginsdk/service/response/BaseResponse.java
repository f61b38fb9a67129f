package com.sysabex.loginsdk.service.response;

/**
 * Fields every AuthAPI reply may carry. Gson fills them by name from the JSON keys; a numeric code
 * is read as its text.
 */
public class BaseResponse {
    private String code;
    private String message;
    private String sessionId;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getSessionId() {
        return sessionId;
    }
}
