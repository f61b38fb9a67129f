package com.almedor.MobilAsistan.data.actions;

import android.content.Intent;
import android.location.Location;
import android.view.ViewGroup;

import com.almedor.MobilAsistan.GoogleMapActivity;
import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.util.LocationHelper;

/**
 * Opens the map in traffic mode, centred on the origin when it is given as "lat,lng", else on
 * the current location.
 */
public class Traffic {
	MainActivity context;

	public Traffic(MainActivity context) {
		this.context = context;
	}

	public void inflate(final ViewGroup container, String origin, String destination) {
		String latitude = null, longitude = null;
		String[] parts = origin == null ? new String[0] : origin.split(",");
		try {
			if (parts.length == 2) {
				latitude = String.valueOf(Double.parseDouble(parts[0].trim()));
				longitude = String.valueOf(Double.parseDouble(parts[1].trim()));
			}
		} catch (NumberFormatException e) {
			latitude = null;
		}
		if (latitude == null) {
			Location location = (Location) LocationHelper.getInstance().getLocationInfo();
			if (location == null) {
				new ErrorAction(context, "Konumunu bulamadım. Konum servislerinin açık olduğuna emin misin?").inflate(container, true);
				return;
			}
			latitude = String.valueOf(location.getLatitude());
			longitude = String.valueOf(location.getLongitude());
		}
		Intent intent = new Intent(context.getContext(), GoogleMapActivity.class);
		intent.putExtra("control", "0");
		intent.putExtra("enableTraffic", true);
		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude", longitude);
		context.startActivity(intent);
	}
}
