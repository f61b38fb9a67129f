/*
 * Activity callback that SendMailFragment calls once the server confirms the email.
 */
package com.sysabex.loginsdk.fragment;

public interface EmailVerifiedListener {
    void onEmailVerified();
}
