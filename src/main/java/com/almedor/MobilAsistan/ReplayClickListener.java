package com.almedor.MobilAsistan;

import android.view.View;

class ReplayClickListener implements View.OnClickListener {

    final MainActivity activity;

    ReplayClickListener(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        // Does the same thing as GoClickListener: it toggles sound.
        activity.toggleSound();
    }
}
