package com.sysabex.loginsdk.service.response;

/**
 * Reply of the sendSMS endpoint; code, message and session id come from BaseResponse.
 */
public class TakePasswordResponse extends BaseResponse {
}
