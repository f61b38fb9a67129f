/*
 * Builds one list cell for a place from a JSON object, showing its name and a caption text, with a
 * call row and a map button. inflate reads the phone number on the calling thread, then on the UI
 * thread inflates the cell, appends it to the container and fills the name, latitude and longitude
 * fields that the click handlers read later. The call row asks for CALL_PHONE through
 * PermissionHelper and runs call() when granted, or appends a plain text message to the same
 * container when denied. The map button opens GoogleMapActivity with the stored fields and the
 * whole locations array as a JSON string.
 */
package com.almedor.MobilAsistan.data.actions;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.matriksdata.view.style.TextStyle;
import com.matriksdata.view.style.TextStyler;
import com.almedor.MobilAsistan.GoogleMapActivity;
import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.MobilAsistanApplication;
import com.almedor.MobilAsistan.R;
import com.almedor.MobilAsistan.permission.PermissionHelper;
import com.almedor.MobilAsistan.permission.PermissionListener;
import com.almedor.MobilAsistan.permission.PermissionRequest;
import com.almedor.MobilAsistan.util.Logger;
import com.almedor.MobilAsistan.util.Tracking;

public class ListAction {
	ViewGroup container;
	MainActivity context;
	
	String name;
	/**
	 * Coordinates are kept as strings made from the JSON doubles (41.5 becomes "41.5") because
	 * they are passed on as string extras.
	 */
	String latitude;
	String longitude;
	String phone;
	public ListAction(MainActivity context) {
		this.context = context;
	}
	/**
	 * Uptime of the last map click that was acted on; starting at 0, the first click passes once
	 * the device has been up more than 5 seconds.
	 */
	long mLastClickTime = 0;
	
	public void inflate(ViewGroup container, final JsonObject object, final String text,final JsonArray locations) {
		if(object == null) return;
		this.container = container;
		// Read before the UI runnable is posted, so the visibility check on the call row already
		// sees it.
		if(object.has("telephone")){phone = object.get("telephone").getAsString();}
		this.context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				View view = ListAction.this.context.inflate(R.layout.listcell, null);
				ListAction.this.container.addView(view);
				
				TextView nameTextView = (TextView) view.findViewById(R.id.nameTextView);
				TextStyler.applyStyle(context.getContext(), nameTextView, TextStyle.titleStyle);
				
				TextView contextTextView = (TextView) view.findViewById(R.id.contextTextView);
				TextStyler.applyStyle(context.getContext(), contextTextView, TextStyle.detailStyle);
				if(object.has("name")){
					name = object.get("name").getAsString();
					nameTextView.setText(name);
				}
				if(text != null){
					contextTextView.setText(text);
				}
				
				if(object.has("latitude")){
					latitude= String.valueOf(object.get("latitude").getAsDouble());
				}
				if(object.has("longitude")){
					longitude= String.valueOf(object.get("longitude").getAsDouble());
				}
				
				TextView callTextView = (TextView)view.findViewById(R.id.textCall);
				TextStyler.applyStyle(context.getContext(), callTextView, TextStyle.titleStyle);
				TextView mapTextView = (TextView)view.findViewById(R.id.buttonMap);
				TextStyler.applyStyle(context.getContext(), mapTextView,TextStyle.titleStyle);

				LinearLayout callLayout = (LinearLayout) view.findViewById(R.id.callLayout);
				// Without a "telephone" key the call row is hidden; its click listener is still
				// attached.
				if(phone == null){callLayout.setVisibility(View.GONE);}
				callLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Tracking.onServerResponseTag("poi_call");
						context.runOnUiThread(new Runnable() {
							public void run() {
								PermissionRequest.Builder permissionBuilder =  new PermissionRequest.Builder(context.getActivity());
								permissionBuilder
								.setListener(new PermissionListener() {
									@Override
									public void permisionGranted() {
										call();
									}
									@Override
									public void permisionDenied() {
										// Denial is reported inside the conversation container,
										// under the cell, rather than in a dialog.
										new ShowPlainText(context, "Şu an bu özelliği kullanamıyorum. Gerekli izinleri verdiğine emin misin?").inflate(ListAction.this.container, true);
									}
								})
								.setRationale(new String[] {"Arama yapabilmem için bu izne ihtiyaç duyuyorum."})
								.setPermissionShortName(new String[] { "Telefon" })
								.setPermission(new String[] { android.Manifest.permission.CALL_PHONE });
								PermissionHelper.handleSinglePermission(permissionBuilder.build());
							}
						});
					
					}
				});
				

				Button mapButton = (Button) view.findViewById(R.id.buttonMap);
				
				mapButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicks within 5000 ms of the last accepted one are dropped: accepted at
						// 10000, a click at 12000 gives 2000 < 5000 and returns.
						if (SystemClock.elapsedRealtime() - mLastClickTime < 5000) return;
						Tracking.onServerResponseTag("poi_show_on_map");
						mLastClickTime = SystemClock.elapsedRealtime();
						// The intent is built on the application context but started from the
						// activity held in context.
						Intent intent = new Intent(MobilAsistanApplication.instance.getApplicationContext(), GoogleMapActivity.class);
						intent.putExtra("name", name);
						intent.putExtra("longitude", longitude);
						intent.putExtra("latitude", latitude);
						intent.putExtra("control", "0");
						intent.putExtra("locations", locations.toString());
						context.startActivity(intent);
					}
				});
			}
		});
	}
	/**
	 * ACTION_CALL places the call directly with the stored phone number; a SecurityException is
	 * only logged, so a failed call gives the user no message.
	 */
	final void call(){
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:"+phone));
		try {
			context.startActivity(callIntent);
		} catch (SecurityException e) {
			Logger.logMessage(e.getMessage());
		}
	}
}
