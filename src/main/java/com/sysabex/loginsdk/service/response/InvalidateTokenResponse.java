package com.sysabex.loginsdk.service.response;

/**
 * Reply of the invalidateToken endpoint; code, message and session id come from BaseResponse.
 */
public class InvalidateTokenResponse extends BaseResponse {
}
