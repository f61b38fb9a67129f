package com.almedor.MobilAsistan;

import com.galvevan.assistant.SpeechListener;
import com.galvevan.assistant.VoiceManager;

class CancelAnounceTask implements Runnable {
    final ClearViewClickListener outer;

    CancelAnounceTask(ClearViewClickListener outer){
        this.outer=outer;
    }

    @Override
    public void run() {
        // The announcement is cancelled only while voice is active. The dialog is reset either
        // way.
        if (VoiceManager.isVoiceActive())
            outer.activity.cancelAnounce(false);

        SpeechListener.resetDialog();

        // The UI reset is posted back because this runs on a background thread.
        outer.activity.runOnUiThread(new ResetUiTask(this));
    }
}
