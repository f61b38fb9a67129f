/*
 * Which action a confirmation triggers is fixed by the constructor used. A tap or a
 * ConfirmationCallback answer clears the activity's pendingQuestion and, when voice is active,
 * stops any running announcement. It also refreshes the microphone if the microphone is in a
 * listening state. Declining shows a cancel notice and then a random recommendation.
 */
package com.almedor.MobilAsistan.data.actions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.matriksdata.view.controls.ActionCompleteListener;
import com.matriksdata.view.fonts.FontHelper;
import com.matriksdata.view.fonts.FontStyle;
import com.almedor.MobilAsistan.ButtonState;
import com.almedor.MobilAsistan.ConfirmationCallback;
import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.R;
import com.almedor.MobilAsistan.util.Logger;
import com.almedor.MobilAsistan.util.Tracking;
import com.galvevan.assistant.VoiceManager;

import org.json.JSONArray;

import java.util.EventObject;

// Asks the user a yes/no question; on confirmation it either runs a method or recognizes a preset text.
public class ConfirmationAction implements ConfirmationCallback
{
	private static final int METHOD = 0;
	private static final int TEXT = 1;
	MainActivity context;
	public String textToShow = null;
	private String method;
	int type;
	private String apply_text;
	/**
	 * Sent to tracking as "c_" + category on confirmation; the method constructor reuses the
	 * method name for it.
	 */
	private String category;
	private JSONArray inputs;
	ViewGroup container;
	/**
	 * Raised by each call to retryCount(), so the first call returns 1, then 2, and so on.
	 */
	private int retryCount = 0;

	public ConfirmationAction(MainActivity context, String text, String method, JSONArray inputs)
	{
		this.context = context;
		this.method = method;
		this.category = method;

		this.inputs = inputs;

		textToShow = Command.upperFirst(text);
		type = METHOD;
	}

	/**
	 * Constructor for the preset-text case; method and inputs stay null.
	 */
	public ConfirmationAction(MainActivity context, String text, String applyText, String category)
	{
		this.context = context;
		this.textToShow = Command.upperFirst(text);
		apply_text = applyText;
		this.category = category;

		type = TEXT;
	}

	public void inflate(ViewGroup container)
	{
		this.container = container;
		context.runOnUiThread(new Runnable()
		{
			public void run()
			{
				View questionView = context.inflate(R.layout.confirmation, null);
				// The question is appended rather than replacing existing views, so it appears
				// below what the container already shows.
				ConfirmationAction.this.container.addView(questionView);

				TextView questionText = (TextView) questionView.findViewById(R.id.questionTextView);

				FontHelper.applyFont(context.getContext(), questionText, FontStyle.MESSAGE);
				Logger.logTagged("[" + getClass().getName() + "]", textToShow);
				questionText.setText(textToShow);

				LinearLayout acceptCancelButtonsLL = (LinearLayout) questionView.findViewById(R.id.acceptConfirmationLL);
				acceptCancelButtonsLL.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						context.speechEnded = true;
						confirmed();
					}
				});

				acceptCancelButtonsLL = (LinearLayout) questionView.findViewById(R.id.cancelConfirmationLL);
				acceptCancelButtonsLL.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						context.speechEnded = true;
						notConfirmed();
					}
				});

			}
		});

	}

	@Override
	public void confirmed()
	{
		// The UI cleanup is posted, while the tracking and the chosen action below run immediately
		// on the calling thread, so the action can start before the cleanup runs.
		context.runOnUiThread(new Runnable()
		{
			public void run()
			{
				if (VoiceManager.isVoiceActive())
				{
					context.pendingQuestion = null;
					context.cancelAnounce();
				}

				ButtonState buttonState = context.getButtonState();

				// The microphone is refreshed only when it is waiting to record, starting speech,
				// or recording.
				if (buttonState == ButtonState.WAITING_FOR_RECORD || buttonState == ButtonState.SPEECH_START_INITIALIZED || buttonState == ButtonState.RECORD)
					context.refreshMicState();

				context.pendingQuestion = null;
			}
		});

		if (category != null)
			Tracking.onServerResponseTag("c_" + category);

		// The constructors set only METHOD or TEXT, so exactly one branch runs.
		if (type == METHOD)
			context.executeMethod(false, "", method, inputs, null);
		else if (type == TEXT)
			context.recognizeGivenText(apply_text);
	}

	@Override
	public void notConfirmed()
	{
		context.runOnUiThread(new Runnable()
		{
			public void run()
			{
				if (VoiceManager.isVoiceActive())
				{
					context.pendingQuestion = null;
					context.cancelAnounce();
				}

				ButtonState buttonState = context.getButtonState();

				if (buttonState == ButtonState.WAITING_FOR_RECORD || buttonState == ButtonState.SPEECH_START_INITIALIZED || buttonState == ButtonState.RECORD)
					context.refreshMicState();

				context.pendingQuestion = null;
				context.hideDataLoading("notConfirmed");
				new ShowPlainText(context, "İşleminiz iptal edilmiştir.").inflate(container, true, new ActionCompleteListener()
				{
					public void onActionFinish(EventObject event)
					{
						context.runRandomRecommendationAction(null);
					}
				});
			}
		});
	}

	@Override public String questionText()
	{
		return textToShow;
	}

	/**
	 * Pre-increment means the value returned already counts the current attempt.
	 */
	@Override public int retryCount()
	{
		return ++retryCount;
	}
}
