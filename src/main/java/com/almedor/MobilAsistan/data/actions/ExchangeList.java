/*
 * Renders a fixed four-row exchange rate table from a JSON array of quote objects. inflate
 * converts each array element to a JSON string on the calling thread. It then posts a Runnable to
 * the UI thread that inflates the layout, looks up four rows of icon, arrow and buy/sell text
 * views, and fills one row per recognized symbol in array order. A null array shows an error
 * message instead. The objects field carries the converted strings from inflate to the posted
 * Runnable.
 */
package com.almedor.MobilAsistan.data.actions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.matriksdata.view.style.TextStyle;
import com.matriksdata.view.style.TextStyler;
import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.R;
import com.almedor.MobilAsistan.util.JsonUtils;

import java.util.Locale;

public class ExchangeList {

	ViewGroup container;

	/**
	 * Holds the quotes as JSON strings. inflate writes it and the UI-thread Runnable reads it
	 * later, so a second inflate before that Runnable runs replaces what it renders.
	 */
	String[] objects;
	MainActivity context;

	public ExchangeList(MainActivity context) {
		this.context = context;

	}

	public void inflate(ViewGroup container, JsonArray result) {

		this.container = container;

		// A null array shows an ErrorAction with a fixed message in the container, posted to the
		// UI thread.
		if(result == null) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ErrorAction errorAction = new ErrorAction(context, "Bir hata oluştu. Daha sonra tekrar dener misin?");
					errorAction.inflate(ExchangeList.this.container, true);
				}
			});
		} else {

			objects = new String[result.size()];

			// Each element must be a JSON object, since Gson's getAsJsonObject throws
			// IllegalStateException otherwise. It is turned back into a string because JsonUtils
			// reads its fields from strings.
			for (int i = 0; i < objects.length; i++) {
				objects[i] = result.get(i).getAsJsonObject().toString();
			}

			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					View view = context.inflate(R.layout.exchange_list, null);
					ExchangeList.this.container.removeAllViews();
					ExchangeList.this.container.addView(view);

					TextView[] textViewSat = null;

					TextView textViewSatTitle = null;
					TextView textViewAlTitle = null;

					TextView[] textViewAl = null;
					ImageView[] imgExchangeIcon = null;
					ImageView[] imgArrowSat = null;
					ImageView[] imgArrowAl = null;

					textViewAlTitle = (TextView) view.findViewById(R.id.textListAl);
					TextStyler.applyStyle(context.getContext(), textViewAlTitle, TextStyle.HEADER);

					textViewSatTitle = (TextView) view.findViewById(R.id.textListSat);
					TextStyler.applyStyle(context.getContext(), textViewSatTitle, TextStyle.HEADER);

						// The layout holds exactly four rows, so index k in every view array
						// refers to the views of row k+1.
						textViewSat = new TextView[4];
						textViewAl = new TextView[4];
						textViewSat[0] = (TextView) view.findViewById(R.id.textVSat1);
						TextStyler.applyStyle(context.getContext(), textViewSat[0], TextStyle.VALUE);
						textViewAl[0] = (TextView) view.findViewById(R.id.textVAl1);
						TextStyler.applyStyle(context.getContext(), textViewAl[0], TextStyle.VALUE);
						textViewSat[1] = (TextView) view.findViewById(R.id.textVSat2);
						TextStyler.applyStyle(context.getContext(), textViewSat[1], TextStyle.VALUE);
						textViewAl[1] = (TextView) view.findViewById(R.id.textVAl2);
						TextStyler.applyStyle(context.getContext(), textViewAl[1], TextStyle.VALUE);
						textViewSat[2] = (TextView) view.findViewById(R.id.textVSat3);
						TextStyler.applyStyle(context.getContext(), textViewSat[2], TextStyle.VALUE);
						textViewAl[2] = (TextView) view.findViewById(R.id.textVAl3);
						TextStyler.applyStyle(context.getContext(), textViewAl[2], TextStyle.VALUE);
						textViewSat[3] = (TextView) view.findViewById(R.id.textVSat4);
						TextStyler.applyStyle(context.getContext(), textViewSat[3], TextStyle.VALUE);
						textViewAl[3] = (TextView) view.findViewById(R.id.textVAl4);
						TextStyler.applyStyle(context.getContext(), textViewAl[3], TextStyle.VALUE);



						imgExchangeIcon = new ImageView[4];
						imgArrowAl = new ImageView[4];
						imgArrowSat = new ImageView[4];

						imgExchangeIcon[0] = (ImageView) view.findViewById(R.id.iconExchange1);
						imgExchangeIcon[1] = (ImageView) view.findViewById(R.id.iconExchange2);
						imgExchangeIcon[2] = (ImageView) view.findViewById(R.id.iconExchange3);
						imgExchangeIcon[3] = (ImageView) view.findViewById(R.id.iconExchange4);

						imgArrowAl[0] = (ImageView) view.findViewById(R.id.imageVArrowAlis1);
						imgArrowAl[1] = (ImageView) view.findViewById(R.id.imageVArrowAlis2);
						imgArrowAl[2] = (ImageView) view.findViewById(R.id.imageVArrowAlis3);
						imgArrowAl[3] = (ImageView) view.findViewById(R.id.imageVArrowAlis4);

						imgArrowSat[0] = (ImageView) view.findViewById(R.id.imageVArrowSatis1);
						imgArrowSat[1] = (ImageView) view.findViewById(R.id.imageVArrowSatis2);
						imgArrowSat[2] = (ImageView) view.findViewById(R.id.imageVArrowSatis3);
						imgArrowSat[3] = (ImageView) view.findViewById(R.id.imageVArrowSatis4);

					// i counts filled rows, not array positions. An unrecognized symbol hits
					// continue without advancing i, so the next recognized quote takes the same
					// row; with input [SUSD, XYZ, SEURO], the dollar quote fills row 1 and the
					// euro quote row 2. More than four recognized symbols would index past the
					// four-element arrays. Rows left unfilled keep the layout's defaults.
					int i = 0;
					for(String o : objects) {
						String symbol = JsonUtils.getJsonString(o, "sembol");

						if ("SUSD".contentEquals(symbol)) {
							imgExchangeIcon[i].setImageResource(R.drawable.icon_dolar);
						} else if ("SEURO".contentEquals(symbol)) {
							imgExchangeIcon[i].setImageResource(R.drawable.icon_euro);
						} else if ("GLDGR".contentEquals(symbol)) {
							imgExchangeIcon[i].setImageResource(R.drawable.icon_altin);
						} else if ("SCUM".contentEquals(symbol)) {
							imgExchangeIcon[i].setImageResource(R.drawable.icon_cum);
						} else {
							continue;
						}

						// A negative percentage change paints both arrows red. Zero or positive
						// paints both green, so an unchanged 0.0 shows green.
						JsonElement yuzdeElement = JsonUtils.getJsonElement(o, "yuzde");

						if (yuzdeElement.getAsDouble() < 0) {
							imgArrowAl[i].setImageResource(R.drawable.kirmizi_ok);
							imgArrowSat[i].setImageResource(R.drawable.kirmizi_ok);
						} else {
							imgArrowAl[i].setImageResource(R.drawable.yesil_ok);
							imgArrowSat[i].setImageResource(R.drawable.yesil_ok);
						}

						JsonElement alEl = JsonUtils.getJsonElement(o, "alis");
						JsonElement satEl = JsonUtils.getJsonElement(o, "satis");

						double alis, satis;
						alis = alEl.getAsDouble();
						satis = satEl.getAsDouble();

						// values are shown with four decimal places
						String textAl, textSat;
						// Locale.US keeps the decimal separator a dot whatever the device locale;
						// for example, 1.23456 becomes "1.2346".
						textAl = String.format(Locale.US, "%.4f", alis);
						textSat = String.format(Locale.US, "%.4f", satis);

						textViewAl[i].setText(textAl);
						textViewSat[i].setText(textSat);

						i++;
					}
				}
			});
		}


	}


}
