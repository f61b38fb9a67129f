/*
 * Reports the device's current connection using the system ConnectivityManager, which is fetched
 * once and kept in a static field. getNetworkState fills a NetworkState with mobile, fast-mobile,
 * Wi-Fi and connected flags for the active network and logs it. getConnectionType returns a short
 * label, and isFastMobile rates a network type and mobile subtype by speed.
 */
package com.almedor.MobilAsistan.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.almedor.MobilAsistan.MobilAsistanApplication;

public class NetworkUtil {

	/**
	 * Fetched on first use and shared by both lookups; whichever runs first decides whether the
	 * passed context or the application context supplies it.
	 */
	private static ConnectivityManager connectivityManager;

	public static NetworkState getNetworkState(Context context) {
		NetworkState networkState = new NetworkState();

		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}

		NetworkInfo info = connectivityManager.getActiveNetworkInfo();

		// With no active network, the flags stay as NetworkState initializes them.
		if (info != null) {
			networkState.setMobile(info.getType() == ConnectivityManager.TYPE_MOBILE);
			// The type check comes first, so isFastMobile is only reached for mobile networks; for
			// example an LTE subtype counts as fast mobile and EDGE does not.
			networkState.setFastMobile(info.getType() == ConnectivityManager.TYPE_MOBILE
					&& isFastMobile(info.getType(), info.getSubtype()));
			networkState.setWifi(info.getType() == ConnectivityManager.TYPE_WIFI);
			networkState.setConnected(info.isConnected());
			networkState.setNetworkInfo(info);
		}
		
		Logger.logMessage(networkState.toString());

		return networkState;
	}
	
	public static String getConnectionType(){
		
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) MobilAsistanApplication.getAppContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}

		NetworkInfo info = connectivityManager.getActiveNetworkInfo();

		// Gives "" when there is no active network or it is not connected.
		if (info != null && info.isConnected()) {
			 if((info.getType() == ConnectivityManager.TYPE_MOBILE)){
				 return "Mobile";
			 }else if((info.getType() == ConnectivityManager.TYPE_WIFI)){
				 return "Wifi";
			 }else{
				 return "Other";
			 }
		}
		return "";
		
	}

	/**
	 * Wi-Fi always counts as fast. For mobile, the subtypes 1xRTT, CDMA, EDGE, GPRS and IDEN
	 * return false and the other listed ones return true. An unlisted subtype, or any other
	 * network type, falls through to false.
	 */
	public static boolean isFastMobile(int type, int subType) {
		if (type == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		if (type == ConnectivityManager.TYPE_MOBILE) {
			switch (subType) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				return false;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return false;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				return false;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				return true;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				return true;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				return false;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				return true;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				return true;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				return true;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				return true;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				return true;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				return true;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return true;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return false;
			case TelephonyManager.NETWORK_TYPE_LTE:
				return true;
			default:
				break;
			}
		}
		return false;
	}
}
