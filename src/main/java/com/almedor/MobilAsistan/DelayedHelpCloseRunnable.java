/*
 * Schedules HelpCloseRunnable after delayMillis on a Handler made inside run. The Handler binds to
 * the calling thread's Looper, so run must be called on a Looper thread, normally the UI thread.
 */
package com.almedor.MobilAsistan;

import android.os.Handler;

class DelayedHelpCloseRunnable implements Runnable {

    DelayedHelpCloseRunnable(final MainActivity anActivity, final long aDelayMillis) {
        activity = anActivity;
        delayMillis = aDelayMillis;
    }

    final MainActivity activity;
    final long delayMillis;

    @Override
    public void run() {
        Handler handler = new Handler();
        handler.postDelayed(new HelpCloseRunnable(this), delayMillis);
    }
}
