/*
 * Dialog phases; replies are routed only during WAITING_REQUEST.
 */
package com.galvevan.assistant;

public enum DialogState {
    NONE,
    WAITING_REQUEST,
    WAITING_PARAM;
}
