package com.sysabex.loginsdk;

/**
 * Colour resource ids used as defaults for the style extras, forwarded from the generated R.
 */
public final class ColorRes {
	public static final int lsdk_white = R.color.lsdk_white;
	public static final int lsdk_black = R.color.lsdk_black;
	public static final int lsdk_black_trans = R.color.lsdk_black_trans;
	public static final int lsdk_defaultHeaderColor = R.color.lsdk_defaultHeaderColor;
	public static final int lsdk_gray2 = R.color.lsdk_gray2;
	public static final int lsdk_defaultSignInButtonColor = R.color.lsdk_defaultSignInButtonColor;
	public static final int lsdk_defaultNegativeButtonColor = R.color.lsdk_defaultNegativeButtonColor;
	public static final int lsdk_gray_background = R.color.lsdk_gray_background;
}
