/*
 * Dialog button listener whose click handler does nothing, so pressing the button triggers no
 * extra work in the activity.
 */
package com.almedor.MobilAsistan;

import android.content.DialogInterface;

class DialogDismissListener implements android.content.DialogInterface.OnClickListener{
final MainActivity activity;

	DialogDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
