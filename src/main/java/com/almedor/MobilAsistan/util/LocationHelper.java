/*
 * Singleton location tracker. getInstance creates the instance lazily. startListening registers it
 * once with each enabled provider and seeds location with the newest last-known fix.
 * onLocationChanged then replaces that fix on every update, and getLocationInfo returns the latest
 * one, or null before any fix.
 */
package com.almedor.MobilAsistan.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.almedor.MobilAsistan.MobilAsistanApplication;

/**
 * Keeps the last location from the GPS and network providers. startListening may be called from
 * any thread; updates arrive on the main looper.
 */
public class LocationHelper implements LocationListener {

	private static LocationHelper instance;

	private boolean listening = false;
	private Location location;

	public static synchronized LocationHelper getInstance() {
		if (instance == null) {
			instance = new LocationHelper();
		}
		return instance;
	}

	public synchronized void startListening() {
		Context context = MobilAsistanApplication.getAppContext();
		// Once any provider has registered, the method returns early, so repeated calls add no
		// listeners. Without an app context a later call can still retry.
		if (listening || context == null) {
			return;
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			try {
				if (!manager.isProviderEnabled(provider)) {
					continue;
				}
				// Updates come at most every 60000 ms or 50 m of movement.
				manager.requestLocationUpdates(provider, 60000, 50, this, Looper.getMainLooper());
				listening = true;
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (location == null || last.getTime() > location.getTime())) {
					location = last;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				Logger.logTagged("LocationHelper", provider + ": " + e.getMessage());
			}
		}
	}

	public boolean isListening() {
		return listening;
	}

	public Object getLocationInfo() {
		return location;
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
