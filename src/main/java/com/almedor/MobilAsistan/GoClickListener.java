package com.almedor.MobilAsistan;

import android.view.View;

class GoClickListener implements View.OnClickListener {
    final MainActivity activity;

    GoClickListener(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        // Does the same thing as ReplayClickListener: it toggles sound.
        activity.toggleSound();
    }
}
