/*
 * Forwards app and activity lifecycle events and named actions to the AnalyticsTracker instance
 * for the application context. Every public method is synchronized on the class and logs any
 * exception from the tracker instead of throwing it. The helpers below map onto onAction with a
 * fixed category, so onServerDown sends category CloseAppType with value ServerDown.
 */
package com.almedor.MobilAsistan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sysabex.analytics.AnalyticsTracker;
import com.almedor.MobilAsistan.MobilAsistanApplication;
import com.almedor.MobilAsistan.ServerConfig;

public class Tracking {

	/**
	 * Copied from ServerConfig.apiKey when the class initializes.
	 */
	public final static String trackingKey = ServerConfig.apiKey;
	private static boolean started = false;

	/**
	 * The three calls share one try block, so if one fails the remaining steps, including the
	 * session start, are skipped.
	 */
	public synchronized static void onApplicationStart(
			final Intent launchIntent, final Context context) {
		try {
			getTracker().setLaunchIntent(launchIntent);
			getTracker().setDeviceId(AndroidUtils.getDeviceId(context));
			getTracker().startSession();
		} catch (Exception e) {
			Log.e("TrackingUtil", "onApplicationStart", e);
		}
	}

	public synchronized static void onActivityStart(final Context activity,
			String activityName, String callerClassName) {
		try {
			getTracker().onActivityStart(activity, activityName, callerClassName);
		} catch (Exception e) {
			Log.e("TrackingUtil", "onActivityStart", e);
		}
	}

	public synchronized static void onAction(String category, String value) {
		// A null value becomes "" and spaces become underscores, so "Server Down" is sent as
		// "Server_Down".
		if (value == null) {
			value = "";
		}
		value = value.replace(' ', '_');
		try {
			getTracker().trackEvent(category, value);
		} catch (Exception e) {
			Log.e("TrackingUtil", "onAction", e);
		}
	}

	public synchronized static void onActivityEnd(final Activity activity) {
		try {
			getTracker().onActivityEnd(activity);
		} catch (Exception e) {
			Log.e("TrackingUtil", "onActivityEnd", e);
		}
	}

	public synchronized static void onApplicationEnd() {
		try {
			getTracker().endSession();
		} catch (Exception e) {
			Log.e("TrackingUtil", "onApplicationEnd", e);
		}
	}

	/**
	 * Looks up the tracker on every call instead of keeping a reference to it.
	 */
	private static AnalyticsTracker getTracker() {
		return AnalyticsTracker.getInstance(MobilAsistanApplication.getAppContext());
	}

	public synchronized static void onAppCreate() {
		onAppState("OnCreate");
	}

	/**
	 * These nested synchronized calls take the same class lock again, which Java allows, so a
	 * chain such as onAppCreate to onAppState to onAction does not block itself.
	 */
	public synchronized static void onAppState(String appState) {
		onAction("AppState", appState);
	}

	public synchronized static void onNoConnection() {
		onCloseAppType("NoConnection");
	}

	public synchronized static void onLicenceDecline() {
		onCloseAppType("LicenceDecline");
	}

	public synchronized static void onServerDown() {
		onCloseAppType("ServerDown");
	}

	public synchronized static void onCloseAppType(String type) {
		onAction("CloseAppType", type);
	}

	public synchronized static void onServerResponseTag(String tag) {
		onAction("ServerResponseTag", tag);
	}

	public synchronized static void onServerResponseType(String type) {
		onAction("ServerResponseType", type);
	}
}
