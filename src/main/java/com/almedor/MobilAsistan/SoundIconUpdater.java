/*
 * Sets both the given image view and soundButtonCollapsed to the off or on sound icon according to
 * muted. It must run on the UI thread, and soundButtonCollapsed must be bound.
 */
package com.almedor.MobilAsistan;

import android.widget.ImageView;

class SoundIconUpdater implements Runnable  {

    SoundIconUpdater(final MainActivity anActivity, final ImageView anImageView) {
        activity = anActivity;
        imageView = anImageView;
    }

    final MainActivity activity;
    final ImageView imageView;

    @Override
    public void run() {
        imageView.setImageDrawable(activity.getResources().getDrawable(activity.muted ? R.drawable.sound_off : R.drawable.sound_on));
        activity.soundButtonCollapsed.setImageDrawable(activity.getResources().getDrawable(activity.muted ? R.drawable.sound_off : R.drawable.sound_on));
    }

}
