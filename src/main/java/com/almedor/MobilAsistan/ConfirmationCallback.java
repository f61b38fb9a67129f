package com.almedor.MobilAsistan;

/**
 * An open yes/no question, answered by voice or by its buttons.
 */
public interface ConfirmationCallback {
    void confirmed();

    void notConfirmed();

    String questionText();

    int retryCount();
}
