/*
 * Exposes each SDK screen's layout id under the same name as its R.layout field, so other code can
 * inflate screens through this class.
 */
package com.sysabex.loginsdk;

/**
 * Layout ids of the SDK screens, forwarded from the generated R.
 */
public final class Layout {
	/**
	 * A layout renamed or removed in resources breaks compilation here until the matching line
	 * changes.
	 */
	public static final int login_sdk_main = R.layout.login_sdk_main;
	public static final int login_sdk_fragment_main = R.layout.login_sdk_fragment_main;
	public static final int login_sdk_change_password_fragment = R.layout.login_sdk_change_password_fragment;
	public static final int login_sdk_remember_me_fragment = R.layout.login_sdk_remember_me_fragment;
	public static final int login_sdk_fragment_sendmail = R.layout.login_sdk_fragment_sendmail;
	public static final int login_sdk_fragment_sendotp = R.layout.login_sdk_fragment_sendotp;
	public static final int login_sdk_fragment_verifyotp = R.layout.login_sdk_fragment_verifyotp;
	public static final int login_sdk_forgot_password_modal = R.layout.login_sdk_forgot_password_modal;
}
