/*
 * Builds and styles the change-password screen. onAttach keeps the host activity, onCreateView
 * inflates the layout, and bindViews looks up each view and colors it from the SdkConfig
 * singleton. bindViews also decides whether the msisdn field and captcha row appear, and attaches
 * the click listeners. Those listeners are separate classes in this package and read the
 * package-private fields directly: the inputs, captchaImage, activity, userName and
 * progressDialog. A captcha-error reply replaces this fragment with a new instance, so bindViews
 * runs again with the captcha flag set.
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

import com.sysabex.loginsdk.Layout;
import com.sysabex.loginsdk.StringIds;
import com.sysabex.loginsdk.ViewIds;
import com.sysabex.loginsdk.config.SdkConfig;
import com.sysabex.loginsdk.helper.LoginRequests;
import com.sysabex.loginsdk.helper.LoginSDKFontEdittext;
import com.sysabex.loginsdk.helper.LoginSDKFontTextView;

/**
 *  This fragment is used to Change Password
 */

public class ChangePasswordFragment extends BaseFragment {

    private View rootView;

    private LinearLayout formContainer;
    private RelativeLayout headerLayout;
    private LinearLayout headerTextLayout;
    private LoginSDKFontTextView headerText;
    private LinearLayout captchaLayout;
    private LoginSDKFontTextView changePasswordButton;
    private ImageView headerBackImage;
    private ImageView headerCenterImage;
    private ImageView captchaRefreshButton;
    /**
     * The package-private fields below are shared with the click and response listeners, which
     * read the inputs at tap time and the captcha view on refresh.
     */
    ImageView captchaImage;
    LoginSDKFontEdittext newPasswordRepeat;
    LoginSDKFontEdittext newPassword;
    LoginSDKFontEdittext oldPassword;
    LoginSDKFontEdittext captchaInput;
    LoginSDKFontEdittext msisdnInput;
    /**
     * ChangePasswordClickListener sets this just before each request, and the stored-number
     * response listener dismisses it; it is null until the first request.
     */
    Dialog progressDialog;
    /**
     * It starts empty; the change listener reads an empty value as having no stored name, and then
     * needs the msisdn field filled in.
     */
    String userName = "";

    /**
     * onAttach sets this before onCreateView runs, so bindViews can already pass it to
     * loadCaptchaImage.
     */
    Activity activity;


   /**
    * Android needs a public no-argument constructor to re-create the fragment from saved state.
    */
   public ChangePasswordFragment(){}


    /**
     * It takes no arguments, because all settings come from SdkConfig at bind time, so a new
     * instance reflects the current flags.
     */
    public static ChangePasswordFragment newInstance() {

        return new ChangePasswordFragment();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;


    }


    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The layout is inflated with no parent, so the view is not attached here; the fragment
        // manager adds the returned root.
        rootView = inflator.inflate(Layout.login_sdk_change_password_fragment, null);


        // This must follow the inflate, since every lookup in bindViews goes through rootView.
        bindViews();

        return rootView;

    }



    private void bindViews() {

        // The last error code is reset on each bind, including the rebind after a captcha error.
        SdkConfig.getInstance().setLastErrorCode(null);

        formContainer = (LinearLayout) rootView.findViewById(ViewIds.linearLayoutBaseChangePassword);
        formContainer.setBackgroundColor(SdkConfig.getInstance().getPageBackgroundColor());
        headerLayout = (RelativeLayout) rootView.findViewById(ViewIds.lsdkRelativeLayoutHeader);
        headerLayout.setBackgroundColor(SdkConfig.getInstance().getHeaderBackgroundColor());
        headerTextLayout = (LinearLayout) rootView.findViewById(ViewIds.lsdkLinearLayoutHeaderTextBg);
        headerTextLayout.setBackgroundColor(SdkConfig.getInstance().getHeaderTextBackgroundColor());
        headerText = (LoginSDKFontTextView) rootView.findViewById(ViewIds.lsdkTextViewHeader);
        // A non-empty configured title replaces the default change-password header string.
        if (!TextUtils.isEmpty(SdkConfig.getInstance().getHeaderTitle())) {
            headerText.setText(SdkConfig.getInstance().getHeaderTitle());
        } else {
            headerText.setText(getString(StringIds.lsdkchangePasswordHeader));
        }
        headerText.setTextColor(SdkConfig.getInstance().getHeaderTextColor());
        captchaLayout = (LinearLayout) rootView.findViewById(ViewIds.linearChangePasswordCaptcha);
        headerCenterImage = (ImageView) rootView.findViewById(ViewIds.lsdkImageViewHeaderCenter);
        headerCenterImage.setImageResource(SdkConfig.getInstance().getLogoDrawable());
        captchaImage =  (ImageView) rootView.findViewById(ViewIds.imageviewChangePasswordCaptcha);
        // Boolean.TRUE.equals counts a null flag as off, so the captcha row is made visible and
        // loaded only when the flag is true.
        if(Boolean.TRUE.equals(SdkConfig.getInstance().isShowChangePasswordCaptcha()))
        {
            captchaLayout.setVisibility(View.VISIBLE);
            LoginRequests.loadCaptchaImage(activity, captchaImage);
            // The refresh button is looked up and wired only in this branch, so it gets no
            // listener when the captcha is off.
            captchaRefreshButton = (ImageView) rootView.findViewById(ViewIds.imageviewChangePasswordCaptchaRefresh);
            captchaRefreshButton.setOnClickListener(new ChangePasswordCaptchaRefreshClickListener(this));
        }
        headerBackImage = (ImageView) rootView.findViewById(ViewIds.lsdkImageViewHeaderLeft);
        headerBackImage.setImageResource(SdkConfig.getInstance().getBackButtonDrawable());
        headerBackImage.setOnClickListener(new BackPressClickListener(this));

        msisdnInput = (LoginSDKFontEdittext) rootView.findViewById(ViewIds.editTextChangePassMsisdn);
        msisdnInput.setBackgroundDrawable(SdkConfig.getInstance().getDisabledBackground());
        msisdnInput.setHintTextColor(SdkConfig.getInstance().getHintTextColor());
        // The msisdn field is shown when there is no remember-me token, or when the stored username
        // is empty. Otherwise its visibility is left as the layout sets it, and userName holds the
        // name.
        if (SdkConfig.getInstance().getRememberMeToken() != null) {
            if ("1".equals(SdkConfig.getInstance().getLastErrorCode())) {
                msisdnInput.setVisibility(View.VISIBLE);
                // With error code "1", the field is shown and prefilled from getMaskedMsisdn.
                msisdnInput.setText(SdkConfig.getInstance().getMaskedMsisdn());
            }else {
                userName = SdkConfig.getInstance().getEncryptedMsisdn();
                // An empty stored msisdn forces the field to show, so the user can type the number
                // that the change listener then sends.
                if (TextUtils.isEmpty(userName)) {
                    msisdnInput.setVisibility(View.VISIBLE);

                }

            }
        } else {
            msisdnInput.setVisibility(View.VISIBLE);

        }
        newPasswordRepeat = (LoginSDKFontEdittext) rootView.findViewById(ViewIds.editTextChangePassNewRe);
        newPasswordRepeat.setBackgroundDrawable(SdkConfig.getInstance().getDisabledBackground());
        newPasswordRepeat.setHintTextColor(SdkConfig.getInstance().getHintTextColor());
        newPassword =  (LoginSDKFontEdittext) rootView.findViewById(ViewIds.editTextChangePassNew);
        newPassword.setBackgroundDrawable(SdkConfig.getInstance().getDisabledBackground());
        newPassword.setHintTextColor(SdkConfig.getInstance().getHintTextColor());
        oldPassword = (LoginSDKFontEdittext) rootView.findViewById(ViewIds.editTextChangePassOld);
        oldPassword.setBackgroundDrawable(SdkConfig.getInstance().getDisabledBackground());
        oldPassword.setHintTextColor(SdkConfig.getInstance().getHintTextColor());
        captchaInput =  (LoginSDKFontEdittext) rootView.findViewById(ViewIds.editTextChangePasswordCaptcha);
        captchaInput.setBackgroundDrawable(SdkConfig.getInstance().getDisabledBackground());
        captchaInput.setHintTextColor(SdkConfig.getInstance().getHintTextColor());
        changePasswordButton = (LoginSDKFontTextView) rootView.findViewById(ViewIds.buttonChangePassword);
        changePasswordButton.setBackgroundDrawable(SdkConfig.getInstance().getButtonBackground());
        changePasswordButton.setTextColor(SdkConfig.getInstance().getButtonTextColor());
        // The listener reads the field contents on each tap, not at bind time.
        changePasswordButton.setOnClickListener(new ChangePasswordClickListener(this));


    }
}
