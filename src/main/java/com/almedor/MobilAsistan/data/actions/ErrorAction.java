/*
 * Shows an error message through ShowPlainText, falling back to the widgetMessageError string
 * resource when no text is given.
 */
package com.almedor.MobilAsistan.data.actions;

import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.R;

public class ErrorAction extends ShowPlainText {

    public ErrorAction(MainActivity context) {
        this.context = context;
        textToShow = context.getString(R.string.widgetMessageError);
    }

	public ErrorAction(MainActivity context, String textToShow) {
		this.context = context;
		// A null text falls back to the same resource the one-argument constructor uses.
		if(textToShow!=null) {
			this.textToShow = textToShow;
		}
		else {
			this.textToShow = context.getString(R.string.widgetMessageError);
		}
	}


}
