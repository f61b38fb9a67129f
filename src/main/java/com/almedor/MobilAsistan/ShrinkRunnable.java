/*
 * Moves transitionScene to the collapsed scene when shrink is true, or to the expanded scene
 * otherwise, then rebinds views from the scene now shown.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.util.Logger;

class ShrinkRunnable implements Runnable {

    ShrinkRunnable(final MainActivity anActivity, final boolean aShrink) {
        activity = anActivity;
        shrink = aShrink;
    }

    final MainActivity activity;
    final boolean shrink;

    @Override
    public void run() {
        try {
            Logger.logTagged("[Flow]", "Shrink: " + shrink);
            activity.transitionScene.transitionTo(shrink ? activity.collapsedScene : activity.expandedScene);
            activity.bindViews();
        } catch (Exception e) {
            // expanded is written only on failure, set to the requested state; for example, shrink
            // true gives false. The exception is then logged and not rethrown.
            activity.expanded = !shrink;
            Logger.logTaggedError("ERROR", e.getMessage(), e);
        }

    }
}
