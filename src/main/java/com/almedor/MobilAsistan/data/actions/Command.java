/*
 * Shows the user's command as a message bubble, with the stored profile picture when there is one,
 * and types the text out with an animation. The listener passed in is attached to that animation,
 * so the caller can chain its next step when the animation completes. All view work is posted to
 * the container's message queue.
 */
package com.almedor.MobilAsistan.data.actions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.matriksdata.view.controls.ActionCompleteListener;
import com.matriksdata.view.controls.TypeWriter;
import com.matriksdata.view.fonts.FontHelper;
import com.matriksdata.view.fonts.FontStyle;
import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.R;
import com.almedor.MobilAsistan.data.SettingsStore;

import java.util.Locale;

public class Command
{
	public CharSequence commandString;
	public ActionCompleteListener listener;
	public MainActivity context;
	ViewGroup container;

	public Command(MainActivity context, String commandString, ActionCompleteListener listener)
	{
		this.commandString = upperFirst(commandString);
		this.listener = listener;
		this.context = context;
	}

	/**
	 * Uppercases only the first character, using Turkish rules, so "izmir" becomes "İzmir" rather
	 * than "Izmir". Both null and "" return "".
	 */
	public static String upperFirst(String text)
	{
		if (text != null)
			text = text.length() > 0 ? String.valueOf(text.charAt(0)).toUpperCase(new Locale("tr", "TR")) + text.substring(1, text.length()) : "";
		else
			text = "";
		return text;
	}

	public void inflate(final ViewGroup container)
	{
		this.container = container;

		container.post(new Runnable()
		{
			public void run()
			{
				container.removeAllViews();
				View view = context.inflate(R.layout.command, null);

				String profile = SettingsStore.getInstance().getFbProfilePic();

				// When the stored value is empty, no image is loaded and the layout's own image
				// stays.
				if (!"".equals(profile))
				{
					ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
					// Draws the picture with rounded corners of radius 45 and caches it on disk
					// and in memory, so repeated commands do not fetch it again.
					DisplayImageOptions options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(45)).cacheOnDisk(true).cacheInMemory(true).build();
					ImageLoader.getInstance().displayImage(profile, imageView, options);
				}

				container.addView(view);
				TypeWriter commandTypeWriterText = (TypeWriter) view.findViewById(R.id.commandTypeWriter);
				FontHelper.applyFont(context, commandTypeWriterText, FontStyle.MESSAGE);
				// The listener is attached before animateText starts, so the completion of this
				// animation reaches it.
				commandTypeWriterText.setActionCompleteListener(listener);

				commandTypeWriterText.animateText(commandString);
			}
		});
	}

}
