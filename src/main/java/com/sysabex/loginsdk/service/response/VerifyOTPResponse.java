package com.sysabex.loginsdk.service.response;

/**
 * Reply of the verifyOTP endpoint; code, message and session id come from BaseResponse.
 */
public class VerifyOTPResponse extends BaseResponse {
}
