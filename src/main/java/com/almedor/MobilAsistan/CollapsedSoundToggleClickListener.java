package com.almedor.MobilAsistan;

import android.view.View;

class CollapsedSoundToggleClickListener implements View.OnClickListener {

    final MainActivity activity;

    CollapsedSoundToggleClickListener(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        // Does the same thing as SoundToggleClickListener: it toggles sound.
        activity.toggleSound();
    }
}
