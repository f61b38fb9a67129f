package com.almedor.MobilAsistan;

import android.view.View;

class SettingsButtonClickListener implements View.OnClickListener {

    final MainActivity activity;

    SettingsButtonClickListener(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
        // Settings shown closes help. A checked toggle is clicked so its own listener runs.
        // Otherwise help opens.
        if(activity.showSettings)
            activity.hideHelpPanel();
        else if(activity.settingsToggle.isChecked())
            activity.settingsToggle.performClick();
        else {
            activity.openHelpScreen();
        }
    }
}
