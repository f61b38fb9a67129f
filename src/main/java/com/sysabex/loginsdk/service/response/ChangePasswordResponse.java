package com.sysabex.loginsdk.service.response;

/**
 * Reply of the changePassword endpoint; code, message and session id come from BaseResponse.
 */
public class ChangePasswordResponse extends BaseResponse {
}
