package com.matriksdata.view.controls;

/**
 * Stand-in for the maker's com.matriksdata view library (not served): the outcome of a social
 * sign-in (Twitter).
 */
public interface AuthCallback {
    void authOk();

    void authFailed();
}
