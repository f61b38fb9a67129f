package com.almedor.MobilAsistan.login;

/**
 * Outcome of a login or logout started through LoginHelper.
 */
public interface LoginCallback {
    void onSuccess();

    void onFail();
}
