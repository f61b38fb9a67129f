package com.sysabex.loginsdk.service.response;

/**
 * Reply of the sendEmail endpoint; code, message and session id come from BaseResponse.
 */
public class SendEmailResponse extends BaseResponse {
}
