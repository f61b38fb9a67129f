package com.matriksdata.view.controls;

/**
 * Stand-in for the maker's com.matriksdata view library (not served): told when the current
 * Facebook profile changes.
 */
public interface FacebookProfileListener {
    void profileChanged();
}
