/*
 * Closes the settings/help panel if showSettings is true. It clears helpContainer, restores the
 * settings icon, empties the headline, clears showSettings and hides settingsToggle. Any exception
 * is logged and swallowed, so views already changed before a failure stay changed.
 */
package com.almedor.MobilAsistan;

import android.view.View;

import com.almedor.MobilAsistan.util.Logger;

class HelpCloseRunnable implements Runnable {
    HelpCloseRunnable (final DelayedHelpCloseRunnable anOwner) {
        owner = anOwner;
    }

    final DelayedHelpCloseRunnable owner;

    @Override
    public void run() {
        try {
            if (owner.activity.showSettings) {
                // If helpContainer is not bound, the view changes are skipped, but showSettings is
                // still cleared and the toggle is still hidden.
                if (owner.activity.helpContainer != null) {
                    owner.activity.helpContainer.removeAllViews();
                    owner.activity.settingsButton.setImageDrawable(owner.activity.getResources().getDrawable(R.drawable.settings_icon));
                    owner.activity.headline.setText("");
                }
                owner.activity.showSettings = false;
                if (owner.activity.settingsToggle != null) {
                    owner.activity.settingsToggle.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            Logger.logTaggedError("closeHelpDry", e.getMessage(), e);
        }
    }
}
