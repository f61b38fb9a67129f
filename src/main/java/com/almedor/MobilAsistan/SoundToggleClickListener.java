package com.almedor.MobilAsistan;

import android.view.View;

class SoundToggleClickListener implements View.OnClickListener {
    final MainActivity activity;

    SoundToggleClickListener(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        // Does the same thing as CollapsedSoundToggleClickListener: it toggles sound.
        activity.toggleSound();
    }
}
