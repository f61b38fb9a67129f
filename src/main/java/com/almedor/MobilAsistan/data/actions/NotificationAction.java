package com.almedor.MobilAsistan.data.actions;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.Telephony;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almedor.MobilAsistan.AnounceListener;
import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.R;
import com.galvevan.assistant.ContactResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists what the start asks READ_SMS and READ_CALL_LOG for: the unread messages and the missed
 * calls. A tapped message opens ReadSMSAction.
 */
public class NotificationAction {
	MainActivity context;
	ViewGroup container;

	public NotificationAction(MainActivity context) {
		this.context = context;
	}

	public void inflate(ViewGroup container) {
		this.container = container;
		final boolean smsAllowed = granted(Manifest.permission.READ_SMS);
		final boolean callLogAllowed = granted(Manifest.permission.READ_CALL_LOG);
		final List<String[]> messages = smsAllowed ? unreadMessages() : new ArrayList<String[]>();
		final List<String> calls = callLogAllowed ? missedCalls() : new ArrayList<String>();

		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				context.hideDataLoading("Notification");
				if (!smsAllowed && !callLogAllowed) {
					new ShowPlainText(context, "Şu an bu özelliği kullanamıyorum. Gerekli izinleri verdiğine emin misin?").inflate(NotificationAction.this.container, true);
					context.resetToIdle();
					return;
				}
				String text = messages.isEmpty() && calls.isEmpty() ? "Okunmamış mesajın ya da cevapsız araman yok."
						: messages.size() + " okunmamış mesajın ve " + calls.size() + " cevapsız araman var.";
				new ShowPlainText(context, text).inflate(NotificationAction.this.container, true);
				for (final String[] message : messages) {
					TextView row = (TextView) context.inflate(R.layout.notification_item, NotificationAction.this.container);
					row.setText(message[2] + ": " + message[1]);
					row.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new ReadSMSAction(message[1], message[2], message[0], context).inflate(NotificationAction.this.container);
							context.AnounceTextOverHttp(message[2] + ": " + message[1], new AnounceListener() {
								@Override
								public void finish() {
									// The mic opens for the answer unless a tap has already ended the prompt.
									if (context.pendingCommandListener != null)
										context.startListening();
								}
							});
						}
					});
					NotificationAction.this.container.addView(row);
				}
				for (String caller : calls) {
					TextView row = (TextView) context.inflate(R.layout.notification_item, NotificationAction.this.container);
					row.setText("Cevapsız arama: " + caller);
					NotificationAction.this.container.addView(row);
				}
				context.AnounceTextOverHttp(text, null);
				context.resetToIdle();
			}
		});
	}

	private boolean granted(String permission) {
		return ContextCompat.checkSelfPermission(context.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** Unread inbox messages, newest first, each as {number, body, sender name or number}. */
	private List<String[]> unreadMessages() {
		List<String[]> messages = new ArrayList<String[]>();
		Cursor cursor = context.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI,
				new String[]{Telephony.Sms.ADDRESS, Telephony.Sms.BODY}, Telephony.Sms.READ + " = ?", new String[]{"0"},
				Telephony.Sms.DEFAULT_SORT_ORDER);
		if (cursor == null)
			return messages;
		while (cursor.moveToNext()) {
			String number = cursor.getString(0);
			messages.add(new String[]{number, cursor.getString(1), nameOf(number)});
		}
		cursor.close();
		return messages;
	}

	/** New missed calls, newest first, each as the caller's name or number. */
	private List<String> missedCalls() {
		List<String> calls = new ArrayList<String>();
		Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[]{CallLog.Calls.NUMBER}, CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ?",
				new String[]{String.valueOf(CallLog.Calls.MISSED_TYPE), "1"}, CallLog.Calls.DEFAULT_SORT_ORDER);
		if (cursor == null)
			return calls;
		while (cursor.moveToNext())
			calls.add(nameOf(cursor.getString(0)));
		cursor.close();
		return calls;
	}

	private String nameOf(String number) {
		String name = new ContactResolver(context.getContext()).findNameByNumber(number);
		return name != null ? name : number;
	}
}
