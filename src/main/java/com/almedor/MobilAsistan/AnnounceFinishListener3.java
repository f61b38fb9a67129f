/*
 * When an announcement finishes while a question is still pending, sets the button state to NONE
 * and then continues the conversation so the question gets its answer.
 */
package com.almedor.MobilAsistan;

class AnnounceFinishListener3 extends AnounceListener {
    AnnounceFinishListener3 (final MainActivity anActivity) {
        activity = anActivity;
    }

    final MainActivity activity;

    @Override
    public void finish() {
        if (activity.pendingQuestion != null) {
            activity.setMyButtonState(ButtonState.NONE);
            activity.continueConversation();
        }
    }
}
