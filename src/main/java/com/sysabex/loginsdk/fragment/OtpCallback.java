/*
 * Result of a send-code request: submitted with the msisdn to verify, or cancelled.
 */
package com.sysabex.loginsdk.fragment;

public interface OtpCallback
{
    void onSubmitted(String msisdn);
    void onCancelled();
}
