package com.almedor.MobilAsistan.data.actions;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.util.Logger;

/**
 * Opens a link in the browser or in the app that handles it.
 */
public class UrlOpen implements Runnable {

	final MainActivity context;
	final String url;

	public UrlOpen(MainActivity context, String url) {
		this.context = context;
		this.url = url;
	}

	@Override
	public void run() {
		if (url == null) {
			return;
		}
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			Logger.logError(e);
		}
	}
}
