package com.almedor.MobilAsistan;

public interface PlaybackListener {
    void playStart();

    void playDone();
}
