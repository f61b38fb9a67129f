/*
 * Shows an incoming SMS text on a confirmation card and lets the user act on it by tapping or by
 * voice: hear it read again, dismiss it, or start a reply. inflate builds the card in the given
 * container and installs a voice command listener on the shared MainActivity. The buttons and the
 * listener all change the activity's speechEnded flag and mic state, and most also clear
 * pendingCommandListener. A reply goes through sendMessageAction, which checks the normalized
 * number and then passes a prebuilt sendMessage request to ApiRequestTask.dispatchResponse.
 */
package com.almedor.MobilAsistan.data.actions;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.matriksdata.view.fonts.FontHelper;
import com.matriksdata.view.fonts.FontStyle;
import com.almedor.MobilAsistan.AnounceListener;
import com.almedor.MobilAsistan.ButtonState;
import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.R;
import com.almedor.MobilAsistan.util.Logger;
import com.almedor.MobilAsistan.util.Tracking;
import com.galvevan.assistant.ApiRequestTask;
import com.galvevan.assistant.VoiceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadSMSAction {

	public String smsBody;
	public String phoneNo;
	public String contactName;
	MainActivity context;
	ViewGroup container;

	private int retryCount;

	public ReadSMSAction(String smsBody, String contactName, String phoneNo,
			MainActivity context) {

		this.smsBody = smsBody;
		this.phoneNo = phoneNo;
		this.contactName = contactName;
		this.context = context;

	}

	/**
	 * Touches views directly without posting to the UI thread, so it must be called on it;
	 * whatever the container held is replaced by the confirmation layout.
	 */
	public void inflate(ViewGroup container){

		this.container = container;//verilen container'a inflate edilir

		View rootView = context.inflate(R.layout.confirmation, null);
		container.removeAllViews();
		container.addView(rootView);

		TextView questionTextView = (TextView) rootView.findViewById(R.id.questionTextView);

        FontHelper.applyFont(context.getContext(), questionTextView, FontStyle.QUESTION_TEXT);

        Logger.logTagged("[" + getClass().getName() + "]", smsBody);
		questionTextView.setText(smsBody);

		// Onay verildi Mesaj okutulur.
		LinearLayout acceptConfirmationLL = (LinearLayout) rootView
				.findViewById(R.id.acceptConfirmationLL);
		// Read again: pendingCommandListener stays installed here, so a spoken answer after the
		// re-read is still handled.
		acceptConfirmationLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (VoiceManager.isVoiceActive()) {
					context.cancelAnounce();
				}
				context.speechEnded = true;
				ButtonState buttonState = context.getButtonState();
				if (buttonState == ButtonState.WAITING_FOR_RECORD
						|| buttonState == ButtonState.SPEECH_START_INITIALIZED
						|| buttonState == ButtonState.RECORD) {
					context.refreshMicState();
				}

				context.AnounceTextOverHttp(smsBody
						+ ". Tekrar okumamı ister misiniz?", null);

			}
		});

		LinearLayout cancelConfirmationLL = (LinearLayout) rootView.findViewById(R.id.cancelConfirmationLL);
		cancelConfirmationLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Cleared first so later voice input is no longer treated as an answer to this
				// card.
				context.pendingCommandListener = null;

				context.speechEnded = true;
				ButtonState buttonState = context.getButtonState();
				if (buttonState == ButtonState.WAITING_FOR_RECORD
						|| buttonState == ButtonState.SPEECH_START_INITIALIZED
						|| buttonState == ButtonState.RECORD) {
					context.refreshMicState();
				}

				ReadSMSAction.this.container.removeAllViews();
				context.resetWithCancel();

			}
		});

		View button = rootView.findViewById(R.id.confirmationReadAgain);
		button.setVisibility(View.VISIBLE);


		View smsReply = rootView.findViewById(R.id.smsReplyLayout);
		smsReply.setVisibility(View.VISIBLE);
		smsReply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.i("SMA", "smsReplyLL#onClick");
				// Same teardown as cancel, but the card is removed and sendMessageAction runs
				// instead of resetting the activity.
				context.pendingCommandListener = null;
				context.speechEnded = true;
				ButtonState buttonState = context.getButtonState();
				if (buttonState == ButtonState.WAITING_FOR_RECORD
						|| buttonState == ButtonState.SPEECH_START_INITIALIZED
						|| buttonState == ButtonState.RECORD) {
					context.refreshMicState();
				}

				if (VoiceManager.isVoiceActive()) {
					context.cancelAnounce();
				}
				ReadSMSAction.this.container.removeAllViews();
				sendMessageAction();

			}
		});




		// Voice answers arrive here as recognized text; matching is by substring, so the order of
		// the tests decides the branch.
		context.pendingCommandListener = new ListAlarms.SimpleCommandListener() {

			@Override
			public void command(String text) {

				// "okuma" contains "oku", so it is excluded here and falls through to the
				// dismissal test below; since "evet" and "tamam" are tested first, text containing
				// both "evet" and "hayır" counts as read-again.
				if (text.contains("evet") || text.contains("tamam") || (text.contains("oku") && !text.contains("okuma"))) {
					if (VoiceManager.isVoiceActive()) {
						context.cancelAnounce();
					}
					context.AnounceTextOverHttp(smsBody
							+ ". Tekrar okumamı ister misiniz?", null);
				} else if (text.contains("hayır") || text.contains("okuma")) {
					context.pendingCommandListener = null;
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ReadSMSAction.this.container.removeAllViews();
							context.setRecognitionActive(false);
						}
					});

				} else if (text.contains("cevapla")
						|| text.contains("yanıtla")) {

					// The removal below is only posted, so sendMessageAction may run before the
					// card is gone.
					context.pendingCommandListener = null;
					if (VoiceManager.isVoiceActive()) {
						context.cancelAnounce();
					}
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ReadSMSAction.this.container.removeAllViews();
						}
					});
					sendMessageAction();
				} else {
					// After the re-ask announcement ends, listening resumes only if no button has
					// cleared pendingCommandListener in the meantime.
					context.AnounceTextOverHttp(
							"Anlayamadım. Tekrar okumamı ister misiniz?",
							new AnounceListener() {

								@Override
								public void finish() {

									if (context.pendingCommandListener != null)
										context.startListening();

								}
							});
				}
			}
		};

	}

	final void sendMessageAction() {

		Tracking.onServerResponseTag("reply_sms");

		String formattedPhone = formatPhone(phoneNo);
		Log.i("SMA", "formattedPhone:" + formattedPhone);



		// matches needs at least one character and only digits, so an empty number or one like
		// "*123" gets the error card.
		if (!formattedPhone.matches("[0-9]+")) {// Numara dogru degil

			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new ErrorAction(context, "Üzgünüm. Bu numaraya mesaj gönderemiyorum.").inflate(container, true);
				}
			});

			return;
		}

		// The request carries the raw phoneNo; formattedPhone is only used for the check above.
		ApiRequestTask.dispatchResponse(context, prepareMessageJSON());
	}


	/**
	 * Strips whitespace, then at most one leading "+", "00", "90" and "0", in that order; e.g.
	 * "+90 532 123 45 67" becomes "+905321234567", then "905321234567", then "5321234567". A null
	 * number throws NullPointerException at replaceAll.
	 */
	private String formatPhone(String phoneNo) {


		phoneNo = phoneNo.replaceAll("\\s", "");

		if (phoneNo.startsWith("+")) {
			phoneNo = phoneNo.substring(1);
		}

		if (phoneNo.startsWith("00")) {
			phoneNo = phoneNo.substring(2);
		}

		if (phoneNo.startsWith("90")) {
			phoneNo = phoneNo.substring(2);
		}

		if (phoneNo.startsWith("0")) {
			phoneNo = phoneNo.substring(1);
		}

		return phoneNo;
	}

	// Escapes a value for use inside a JSON string literal
	private static String escapeJson(String value) {
		// String.valueOf turns null into the text "null"; quote wraps and escapes the value, and
		// the substring drops the outer quotes so it can be spliced into the template.
		String quoted = JSONObject.quote(String.valueOf(value));
		return quoted.substring(1, quoted.length() - 1);
	}

	private JSONObject prepareMessageJSON() {
		JSONObject payload = new JSONObject();

		try {
			// The '{body}' token appears in the alert text and as the second operation input, and
			// params.body describes how to ask for it; the two inserted values are escaped because
			// the JSON is built by concatenation.
			JSONObject resultJson = new JSONObject(
					"{\"details\":{\"action\":{\"alert\":{\"text\":\""+escapeJson(contactName)+" için '{body}' mesajını gönderiyorum. Devam etmek ister misin?\",\"type\":\"confirm\"},\"operation\":{\"method\":\"sendMessage\",\"inputs\":[\""
							+ escapeJson(phoneNo)
							+ "\",\"{body}\"]}},\"category\":\"sendMessage\",\"params\":{\"body\":{\"question\":\"Göndermek istediğin mesajı söyler misin?\",\"type\":\"textarea\",\"values\":[{\"text\":\"\"}]}}}}");

			JSONObject comingJson = new JSONObject();
			comingJson.put("where", "getCategory");

			payload.put("result", resultJson);
			payload.put("coming", comingJson);

		} catch (JSONException e) {
			// ignored, the payload is returned as built so far
		}

		return payload;
	}

}
