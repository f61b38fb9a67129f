package com.almedor.MobilAsistan.data.actions;

import android.view.ViewGroup;

import com.matriksdata.view.controls.ActionCompleteListener;
import com.matriksdata.view.controls.TypeWriter;
import com.matriksdata.view.fonts.FontHelper;
import com.matriksdata.view.fonts.FontStyle;
import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.R;

/**
 * Types a text into the results container. Shown alone, it clears the container first; after a
 * command echo it goes under it.
 */
public class ShowPlainText
{
	protected MainActivity context;
	protected String textToShow;

	public ShowPlainText()
	{
	}

	public ShowPlainText(MainActivity context, String textToShow)
	{
		this.context = context;
		this.textToShow = textToShow;
	}

	public void inflate(ViewGroup container, boolean clearFirst)
	{
		inflate(container, clearFirst, null);
	}

	/**
	 * Runs at once when called on the UI thread, so a caller may add views right after it.
	 * listener is called once the text is typed.
	 */
	public void inflate(final ViewGroup container, final boolean clearFirst, final ActionCompleteListener listener)
	{
		context.runOnUiThread(new Runnable()
		{
			public void run()
			{
				if (clearFirst)
				{
					container.removeAllViews();
				}
				TypeWriter typeWriter = (TypeWriter) context.getLayoutInflater().inflate(R.layout.plain_text, container, false);
				container.addView(typeWriter);
				FontHelper.applyFont(context, typeWriter, FontStyle.MESSAGE);
				typeWriter.setActionCompleteListener(listener);
				typeWriter.animateText(textToShow);
			}
		});
	}
}
