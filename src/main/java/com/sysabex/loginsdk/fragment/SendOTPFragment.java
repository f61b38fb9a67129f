/*
 * Phone number step of the OTP login: shows a number field, prefilled and locked when SdkConfig
 * has a masked number, plus buttons to continue, to enter another number and to go back. The click
 * handlers read and write the fragment's package fields: prefilled decides whether
 * SendOTPClickListener sends the typed number or the encrypted one, and OtherMsisdnClickListener
 * clears that flag. theme is set in initViews, so the handlers depend on the view having been
 * created. The hosting activity must implement OtpCallback.
 */
package com.sysabex.loginsdk.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sysabex.loginsdk.DrawableRes;
import com.sysabex.loginsdk.Layout;
import com.sysabex.loginsdk.StringIds;
import com.sysabex.loginsdk.ViewIds;
import com.sysabex.loginsdk.config.SdkConfig;
import com.sysabex.loginsdk.helper.LoginSDKFontEdittext;
import com.sysabex.loginsdk.helper.LoginSDKFontTextView;
import com.sysabex.loginsdk.helper.LoginSdkButton;

public class SendOTPFragment extends BaseFragment {

	private RelativeLayout headerLayout;
	private LinearLayout headerTextLayout;
	private ImageView headerCenterImage, headerLeftImage;
	private LoginSDKFontTextView headerTitle;

	/**
	 * Shared with the click handlers, which read its text or clear and unlock it.
	 */
	LoginSDKFontEdittext msisdnField;
	private LoginSdkButton continueButton;
	SdkConfig theme;
	LoginSdkButton otherMsisdnButton;
	Dialog progressDialog;
	/**
	 * Holds the typed number for a request; set to null when the encrypted prefilled number is
	 * sent instead.
	 */
	String inputMsisdn;
	String prefilledMsisdn;
	OtpCallback listener;
	private ImageView backButton;

	/**
	 * True only while the field shows the masked number; set in initViews and cleared when another
	 * number is chosen.
	 */
	boolean prefilled = false;

	public static SendOTPFragment newInstance() {
		SendOTPFragment fragment = new SendOTPFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(Layout.login_sdk_fragment_sendotp, container, false);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			// Fails with ClassCastException if the activity does not implement OtpCallback.
			this.listener = (OtpCallback) activity;

		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement SendOTPListener");
		}
	}

	private void initViews(View rootView) {
		theme = SdkConfig.getInstance();
		// Same view as headerLeftImage, so the back click handler sits on the header's left image.
		backButton = (ImageView) rootView.findViewById(ViewIds.lsdkImageViewHeaderLeft);

		headerLayout = (RelativeLayout) rootView.findViewById(ViewIds.lsdkRelativeLayoutHeader);
		headerTextLayout = (LinearLayout) rootView.findViewById(ViewIds.lsdkLinearLayoutHeaderTextBg);
		headerLeftImage = (ImageView) rootView.findViewById(ViewIds.lsdkImageViewHeaderLeft);
		headerLeftImage.setImageResource(DrawableRes.lsdk_icon_ustbar_close);
		headerCenterImage = (ImageView) rootView.findViewById(ViewIds.lsdkImageViewHeaderCenter);
		headerTitle = (LoginSDKFontTextView) rootView.findViewById(ViewIds.lsdkTextViewHeader);
		headerTitle.setText(getString(StringIds.lsdk_otp_gsm_title));

		msisdnField = (LoginSDKFontEdittext) rootView.findViewById(ViewIds.lsdkEditTextEmail);

		continueButton = (LoginSdkButton) rootView.findViewById(ViewIds.lsdkButtonRememberMe);
		otherMsisdnButton = (LoginSdkButton) rootView.findViewById(ViewIds.lsdkButtonOtherMsisdn);

		continueButton.setBackgroundDrawable(theme.getButtonBackground());
		continueButton.setTextColor(theme.getButtonTextColor());

		otherMsisdnButton.setBackgroundDrawable(theme.getPressedBackground());
		otherMsisdnButton.setTextColor(theme.getPressedTextColor());

		// A non-empty getMaskedMsisdn() prefills the field and turns off touch focus. If it is empty,
		// the field stays editable and the button keeps its layout visibility.
		if (!TextUtils.isEmpty(theme.getMaskedMsisdn())) {
			prefilled = true;
			// Only for display: SendOTPClickListener replaces inputMsisdn with the encrypted
			// number before sending.
			inputMsisdn = theme.getMaskedMsisdn();
			msisdnField.setText(inputMsisdn);
			msisdnField.setFocusableInTouchMode(false);
			otherMsisdnButton.setVisibility(View.VISIBLE);
		}
		otherMsisdnButton.setOnClickListener(new OtherMsisdnClickListener(this));
		continueButton.setOnClickListener(new SendOTPClickListener(this));
		backButton.setOnClickListener(new BackClickListener(this));

		headerLayout.setBackgroundColor(SdkConfig.getInstance().getHeaderBackgroundColor());
		headerTextLayout.setBackgroundColor(SdkConfig.getInstance().getHeaderTextBackgroundColor());
		headerTitle.setTextColor(SdkConfig.getInstance().getHeaderTextColor());
		headerCenterImage.setImageResource(SdkConfig.getInstance().getLogoDrawable());
		// Replaces the close icon set earlier, so SdkConfig's back button drawable is what shows.
		headerLeftImage.setImageResource(SdkConfig.getInstance().getBackButtonDrawable());
	}

}
