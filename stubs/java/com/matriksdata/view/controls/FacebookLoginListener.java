package com.matriksdata.view.controls;

/**
 * Stand-in for the maker's com.matriksdata view library (not served): the outcome of a Facebook
 * login.
 */
public interface FacebookLoginListener {
    void success();

    void fail();
}
