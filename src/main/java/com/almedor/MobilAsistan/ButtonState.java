package com.almedor.MobilAsistan;

/**
 * State of the mic button, moved on by StateHandlerTask and the speech recogniser's listener.
 */
public enum ButtonState {
    NONE, RECORD, SPEECH_START_INITIALIZED, SPEECH_STOP_INITIALIZED, WAITING_FOR_RECORD, BUSY
}
