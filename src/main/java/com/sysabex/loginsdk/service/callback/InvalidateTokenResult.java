/*
 * Carries the response code of a successful invalidate-token call; the field has no getter.
 */
package com.sysabex.loginsdk.service.callback;

public class InvalidateTokenResult {

    private String code;

    public InvalidateTokenResult(String code) {
        this.code = code;
    }
}
