/*
 * When an announcement finishes, resumes the conversation only if a question is pending, first
 * resetting the main button to its NONE state.
 */
package com.almedor.MobilAsistan;

class AnnounceFinishListener extends AnounceListener {
	final MainActivity activity;

	AnnounceFinishListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void finish() {
		if (activity.pendingQuestion != null) {
			activity.setMyButtonState(ButtonState.NONE);
			activity.continueConversation();
		}
	}
}
