package com.sysabex.loginsdk.service.response;

/**
 * Reply of the verifyEmail endpoint; code, message and session id come from BaseResponse.
 */
public class VerifyEmailResponse extends BaseResponse {
}
