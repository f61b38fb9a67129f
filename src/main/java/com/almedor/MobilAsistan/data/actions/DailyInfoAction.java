/*
 * Shows a menu of four tiles. Tapping a tile clears the container and passes a fixed phrase to the
 * activity's text recognizer, as if the user had said it. The container given to inflate is kept
 * in a field so the click listeners can clear it later.
 */
package com.almedor.MobilAsistan.data.actions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.R;
import com.almedor.MobilAsistan.util.Tracking;

public class DailyInfoAction {
	MainActivity context;

	public DailyInfoAction(MainActivity context) {
		this.context = context;

	}

	ViewGroup container;

	public void inflate(ViewGroup container) {

		this.container = container;

		// Inflation is posted to the UI thread because inflate may be called from another thread.
		// The container is emptied and the loading indicator hidden before the menu is added.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View view = context.inflate(R.layout.daily_info, null);
				DailyInfoAction.this.container.removeAllViews();
				context.hideDataLoading("DailyInfo");
				DailyInfoAction.this.container.addView(view);

				LinearLayout weatherLayout = (LinearLayout) view.findViewById(R.id.wheaterLL);
				LinearLayout newsLayout = (LinearLayout) view.findViewById(R.id.newsLL);
				LinearLayout trafficLayout = (LinearLayout) view.findViewById(R.id.trafficLL);
				LinearLayout marketLayout = (LinearLayout) view.findViewById(R.id.piyasaLL);

				weatherLayout.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View view) {
						Tracking.onServerResponseTag("daily_info_weather");
						DailyInfoAction.this.container.removeAllViews();
						context.recognizeGivenText("Hava Durumu");
					}
				});
				newsLayout.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View view) {
						Tracking.onServerResponseTag("daily_info_news");
						DailyInfoAction.this.container.removeAllViews();
						context.recognizeGivenText("Haberler");
					}
				});

				// Unlike the other three tiles, the traffic tile sends no tracking tag before
				// recognizing its phrase.
				trafficLayout.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View view) {
						DailyInfoAction.this.container.removeAllViews();
						context.recognizeGivenText("Trafik");
					}
				});

				marketLayout.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View view) {
						Tracking.onServerResponseTag("daily_info_market");
						DailyInfoAction.this.container.removeAllViews();
						context.recognizeGivenText("Piyasa");
					}
				});

			}
		});
	}
}
