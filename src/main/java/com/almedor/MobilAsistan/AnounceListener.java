/*
 * Base type whose subclasses must implement finish; startAnouncing does nothing unless overridden.
 */
package com.almedor.MobilAsistan;

/**
 * Anounce listener
 */
public abstract class AnounceListener {

    protected void startAnouncing() {

    }

    public abstract void finish();

}
