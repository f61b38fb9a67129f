/*
 * Flag image handler that toggles help: while settings are showing it hides the help panel;
 * otherwise it clears showFlag, hides the flag and opens the help screen.
 */
package com.almedor.MobilAsistan;

import android.view.View;

class FlagClickListener implements View.OnClickListener {
    final MainActivity activity;

    FlagClickListener(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.showSettings){
            activity.hideHelpPanel();
        }
        else{
            activity.showFlag=false;
            // flagImage may be null at this point, so it is checked first.
            if(activity.flagImage!=null)
                activity.flagImage.setVisibility(View.GONE);
            activity.openHelpScreen();
        }
    }
}
