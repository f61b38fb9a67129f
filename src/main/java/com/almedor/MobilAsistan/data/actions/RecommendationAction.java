/*
 * Shows an app recommendation card: inflate posts the layout setup to the UI thread, filling
 * title, description and button label and animating the alert text, while an AsyncTask downloads
 * the icon image in parallel. The button opens the given link through UrlOpen. The downloaded
 * bitmap, or a fallback drawable, is written to appIcon, which the posted runnable assigns.
 */
package com.almedor.MobilAsistan.data.actions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.matriksdata.view.controls.ClearTextView;
import com.matriksdata.view.controls.TypeWriter;
import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.R;
import com.almedor.MobilAsistan.util.Logger;

import java.io.InputStream;
import java.net.URL;

public class RecommendationAction {

	MainActivity context;
	ViewGroup container;

	/**
	 * Assigned inside the UI runnable in inflate and read by DownloadAsyncTask.onPostExecute, so
	 * the layout must be set up before the download result is delivered.
	 */
	ImageView appIcon;

	public RecommendationAction(MainActivity context) {
		this.context = context;
	}

	public void inflate(ViewGroup container, final String alert_text,
			final String recommended_app_title,
			final String recommended_app_desc,
			final String recommended_app_button_label,
			final String recommended_app_link,
			final String recommended_app_image_link) {

		this.container = container;

		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				View rootView = context.inflate(R.layout.recommendation, null);

				RecommendationAction.this.container.removeAllViews();

				context.hideDataLoading("RecommendationAction");

				RecommendationAction.this.container.addView(rootView);

				appIcon = (ImageView) rootView.findViewById(R.id.recommended_app_icon);
				TextView recommended_app_desc_tvw = (TextView) rootView.findViewById(R.id.recommended_app_desc);
				TextView recommended_app_title_tvw = (TextView) rootView.findViewById(R.id.recommended_app_title);
				ClearTextView recommended_app_button_tvw = (ClearTextView) rootView.findViewById(R.id.recommended_app_button);
				TypeWriter commandTypeWriter = (TypeWriter) rootView.findViewById(R.id.commandTypeWriterText);

				recommended_app_button_tvw.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						openAppLink(recommended_app_link);
					}
				});

				recommended_app_title_tvw.setText(recommended_app_title);
				recommended_app_desc_tvw.setText(recommended_app_desc);
				recommended_app_button_tvw.setText(recommended_app_button_label);


				commandTypeWriter.animateText(alert_text);

			}
		});

		// Started right after posting the UI work, not after it runs, so the download overlaps
		// with building the layout.
		new DownloadAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				recommended_app_image_link);

	}

	final void openAppLink(String recommended_app_link) {

		new UrlOpen(context, recommended_app_link).run();

	}

	class DownloadAsyncTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... urls) {

			String imageUrl = urls[0];
			Bitmap bitmapDownload = null;

			try {

				URL aURL = new URL(imageUrl);

				InputStream inputStream = aURL.openStream();

				bitmapDownload = BitmapFactory.decodeStream(inputStream);
				inputStream.close();

			} catch (Exception e) {
				Logger.logTagged("error", "Downloading Image Failed");
			}

			return bitmapDownload;
		}

		@Override
		protected void onPostExecute(Bitmap bitmapDownload) {

			// A null result shows the my_progress_indeterminate drawable in place of an icon.
			if (bitmapDownload == null) {

				appIcon.setImageResource(R.drawable.my_progress_indeterminate);
			} else {
				appIcon.setImageBitmap(bitmapDownload);
			}

		}

	}


}
