package com.sysabex.loginsdk.service.response;

/**
 * Reply of the sendOTP endpoint; code, message and session id come from BaseResponse.
 */
public class SendOTPResponse extends BaseResponse {
}
