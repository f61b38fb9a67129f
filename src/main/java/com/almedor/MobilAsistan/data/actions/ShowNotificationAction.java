package com.almedor.MobilAsistan.data.actions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * Shows the lists the start brings: one text card per notification and one row per option; a
 * tapped option is run as if the user had said its text.
 */
public class ShowNotificationAction {
	JsonArray notifications;
	JsonArray options;
	MainActivity context;

	public ShowNotificationAction(JsonArray notifications, JsonArray options, MainActivity context) {
		this.notifications = notifications;
		this.options = options;
		this.context = context;
	}

	public void inflate(final ViewGroup container) {
		// Called from a timer thread.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				container.removeAllViews();
				for (JsonElement notification : notifications)
					new ShowPlainText(context, textOf(notification)).inflate(container, false);
				for (JsonElement option : options) {
					final String text = textOf(option);
					TextView row = (TextView) context.inflate(R.layout.notification_item, container);
					row.setText(text);
					row.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							container.removeAllViews();
							context.recognizeGivenText(text);
						}
					});
					container.addView(row);
				}
			}
		});
	}

	private static String textOf(JsonElement item) {
		if (item.isJsonObject() && item.getAsJsonObject().has("text"))
			return item.getAsJsonObject().get("text").getAsString();
		return item.isJsonPrimitive() ? item.getAsString() : item.toString();
	}
}
