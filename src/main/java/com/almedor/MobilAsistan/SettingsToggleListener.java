/*
 * Rebuilds helpContainer whenever the settings switch changes. When checked, it stops any speech
 * in progress and inflates a SettingsAction; when unchecked, it reopens the help screen.
 */
package com.almedor.MobilAsistan;

import android.widget.CompoundButton;

import com.almedor.MobilAsistan.data.actions.SettingsAction;
import com.almedor.MobilAsistan.util.Logger;
import com.galvevan.assistant.SpeechListener;
import com.galvevan.assistant.VoiceManager;

class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {

    SettingsToggleListener (final MainActivity anActivity) {
        activity = anActivity;
    }

    final MainActivity activity;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Both branches start from an empty helpContainer, so old content never stays under the
        // new view.
        activity.helpContainer.removeAllViews();
        // Checked: stop recognition, the dialog and any announcement, then show settings.
        // Unchecked: go back to the help screen.
        if (b) {
            // Because showSettings is false here, HelpCloseRunnable, which acts only when it is
            // true, leaves the inflated settings view in place.
            activity.showSettings = false;
            activity.settingsButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.settings_icon));
            activity.speechRecognizer.cancel();
            activity.showMicButton(true);
            // If resetting the dialog or cancelling the announcement throws, the error is logged
            // and the settings view is still inflated.
            try {
                SpeechListener.resetDialog();
                if (VoiceManager.isVoiceActive())
                    activity.cancelAnounce(false);
            } catch (Exception e) {
                Logger.logError(e);
            }
            SettingsAction action = new SettingsAction(activity);
            action.inflate(activity.helpContainer);
        } else {
            activity.openHelpScreen();
        }
    }
}
