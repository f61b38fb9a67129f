package com.sysabex.loginsdk;

/**
 * Drawable resource ids used as defaults for the drawable extras, forwarded from the generated R.
 */
public final class DrawableRes {
	public static final int lsdk_icon_ustbar_close = R.drawable.lsdk_icon_ustbar_close;
	public static final int lsdk_icon_ustbar_back = R.drawable.lsdk_icon_ustbar_back;
	public static final int lsdk_icon_checkbox_active = R.drawable.lsdk_icon_checkbox_active;
	public static final int lsdk_icon_checkbox_normal = R.drawable.lsdk_icon_checkbox_normal;
	public static final int lsdk_icon_ustbar_turkcellcircle = R.drawable.lsdk_icon_ustbar_turkcellcircle;
	public static final int lsdk_icon_refresh = R.drawable.lsdk_icon_refresh;
}
