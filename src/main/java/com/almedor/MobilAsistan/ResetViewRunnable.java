/*
 * Puts the main screen back to its idle look: hides the cancel button, empties container, shows
 * the off settings icon and restores the default headline.
 */
package com.almedor.MobilAsistan;

class ResetViewRunnable implements Runnable {

    ResetViewRunnable(final MainActivity anActivity) {
        activity = anActivity;
    }

    final MainActivity activity;

    @Override
    public void run() {
        activity.hideCancelButton();
        activity.container.removeAllViews();
        activity.settingsButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.settings_icon_off));
        activity.headline.setText(activity.getString(R.string.what_can_i_do_headline));
    }
}
