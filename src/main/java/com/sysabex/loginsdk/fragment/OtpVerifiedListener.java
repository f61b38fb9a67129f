/*
 * The host activity implements this, as VerifyOtpFragment's onAttach requires; it receives the
 * fragment's msisdn once the code is accepted.
 */
package com.sysabex.loginsdk.fragment;

public interface OtpVerifiedListener {
    void onOtpVerified(String msisdn);
}
