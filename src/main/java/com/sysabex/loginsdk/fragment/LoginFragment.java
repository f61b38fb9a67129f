/*
 * Builds the login screen and wires its controls to small listener classes, which reach back into
 * this fragment through package-visible fields. onAttach must run before onCreateView, because
 * initViews uses the stored activity for dialogs and captcha loading. initViews styles the views
 * from the SdkConfig singleton and also reads the outcome of the previous attempt kept there: last
 * error code, captcha flag, masked number and stored username. A failed login therefore shows its
 * result by replacing this fragment with a new instance that rebuilds from that state. The
 * listeners share progressDialog, savedUsername, passwordExpiredDialog and the input views.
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
import com.sysabex.loginsdk.activity.LoginSDKMainActivity;
import com.sysabex.loginsdk.config.LoginPageTexts;
import com.sysabex.loginsdk.config.SdkConfig;
import com.sysabex.loginsdk.helper.LoginRequests;
import com.sysabex.loginsdk.helper.LoginSdkUtils;
import com.sysabex.loginsdk.helper.LoginSDKFontCheckBox;
import com.sysabex.loginsdk.helper.LoginSDKFontEdittext;
import com.sysabex.loginsdk.helper.LoginSDKFontTextView;

public class LoginFragment extends BaseFragment {
    /**
     * Target of each captcha load: once during initViews when the flag is on, and again on each
     * refresh click through LoginCaptchaRefreshClickListener.
     */
    ImageView captchaImage;
    /**
     * The input views are package-visible so that LoginClickListener can read the typed number,
     * password and captcha when the button is clicked.
     */
    LoginSDKFontEdittext msisdnField;
    LoginSDKFontEdittext passwordField;
    LoginSDKFontEdittext captchaField;
    LoginSDKFontCheckBox rememberMeCheckBox;
    /**
     * Created by LoginClickListener just before a login request and dismissed by
     * LoginResponseListener or LoginErrorListener; null until a sign-in passes validation.
     */
    Dialog progressDialog;
    /**
     * Set in onAttach. Listeners use it for dialogs, for the fragment manager and to finish with a
     * result.
     */
    LoginSDKMainActivity activity;
    /**
     * Copied from getEncryptedMsisdn in initViews, and sent by TakePasswordClickListener when it
     * requests a password SMS.
     */
    String savedUsername;
    /**
     * Assigned only when the last error code is "1"; PasswordExpiredDialogListener dismisses it
     * after opening the change-password screen.
     */
    Dialog passwordExpiredDialog;
    private LinearLayout baseLayout;
    private RelativeLayout headerLayout;
    private LinearLayout headerTextBackground;
    private LoginSDKFontTextView headerTextView;
    private LoginSDKFontTextView signInButton;
    private LoginSDKFontTextView freeTextButton;
    private LinearLayout captchaLayout;
    private ImageView headerLeftImage;
    private ImageView headerCenterImage;
    private ImageView captchaRefreshImage;
    private LoginSDKFontTextView forgotUserButton;
    private LoginSDKFontTextView rememberMeHintView;
    private View rootView;

    /**
     * No arguments are stored. The new screen takes everything it shows from the SdkConfig
     * singleton when its view is built, so callers update SdkConfig first and then replace.
     */
    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();

        return fragment;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException if the host is any other activity type.
        this.activity = (LoginSDKMainActivity) activity;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews runs on every view creation, including when the fragment returns from the back
        // stack, so the rebuilt screen reflects the current SdkConfig.
        rootView = inflater.inflate(Layout.login_sdk_fragment_main, null);
        initViews();

        return rootView;
    }

    /**
     * Order matters in places: each lookup goes through rootView, the captcha load and the dialogs
     * need the activity from onAttach, and the remember-me listener is attached only after the
     * initial setChecked call.
     */
    private void initViews() {
        baseLayout = (LinearLayout) rootView.findViewById(ViewIds.linearLayoutBaseLogin);

        SdkConfig config = SdkConfig.getInstance();

        baseLayout.setBackgroundColor(config.getPageBackgroundColor());

        headerLayout = (RelativeLayout) rootView.findViewById(ViewIds.lsdkRelativeLayoutHeader);
        headerLayout.setBackgroundColor(config.getHeaderBackgroundColor());

        headerTextBackground = (LinearLayout) rootView.findViewById(ViewIds.lsdkLinearLayoutHeaderTextBg);
        headerTextBackground.setBackgroundColor(config.getHeaderTextBackgroundColor());

        headerTextView = (LoginSDKFontTextView) rootView.findViewById(ViewIds.lsdkTextViewHeader);

        // A null header title falls back to the built-in header string; an empty one is used as is.
        if (config.getHeaderTitle() == null) {
            headerTextView.setText(getString(StringIds.lsdkloginHeader));
        } else {
            headerTextView.setText(config.getHeaderTitle());
        }

        headerTextView.setTextColor(config.getHeaderTextColor());

        freeTextButton = (LoginSDKFontTextView) rootView.findViewById(ViewIds.buttonFreeText);

        String freeTextButtonText = config.getFreeText();

        // A null or empty free text hides the free-text button entirely.
        if (!TextUtils.isEmpty(freeTextButtonText)) {
            freeTextButton.setTextColor(config.getPressedTextColor());
            freeTextButton.setBackgroundDrawable(config.getPressedBackground());
            freeTextButton.setText(freeTextButtonText);
            freeTextButton.setOnClickListener(new FreeTextClickListener(this));
        } else {
            freeTextButton.setVisibility(View.GONE);
        }

        signInButton = (LoginSDKFontTextView) rootView.findViewById(ViewIds.buttonNormalLoginSignIn);
        signInButton.setTextColor(config.getButtonTextColor());
        signInButton.setBackgroundDrawable(config.getButtonBackground());

        msisdnField = (LoginSDKFontEdittext) rootView.findViewById(ViewIds.editTextNormalLoginMsisdn);
        msisdnField.setHintTextColor(config.getHintTextColor());
        msisdnField.setBackgroundDrawable(config.getDisabledBackground());

        // getLastErrorCode() holds the code from the last failed login. Only "1", "2", "4" and "5"
        // show a dialog; other codes, and null after a success, show none.
        if ("1".equals(config.getLastErrorCode())) {
            // Kept in a field so that PasswordExpiredDialogListener can close it once it has
            // switched to ChangePasswordFragment; the dialogs for the other codes are not kept.
            passwordExpiredDialog = LoginSdkUtils.showMessageDialog(LoginSdkUtils.infoType,
                    getString(StringIds.loginPasswordExpired), activity,
                    new PasswordExpiredDialogListener(this));
        } else if ("2".equals(config.getLastErrorCode())) {
            LoginSdkUtils.showMessageDialog(LoginSdkUtils.infoType,
                    getString(StringIds.loginInvalidCredentials), activity, null);
        } else if ("4".equals(config.getLastErrorCode())) {
            LoginSdkUtils.showMessageDialog(LoginSdkUtils.infoType,
                    getString(StringIds.loginCaptchaRequired), activity, null);
        } else if ("5".equals(config.getLastErrorCode())) {
            LoginSdkUtils.showMessageDialog(LoginSdkUtils.infoType,
                    getString(StringIds.loginInvalidCaptcha), activity, null);
        }

        // Example: a null or "" masked number leaves the field editable and the forgot-user button
        // untouched. A non-empty one is shown read-only, because the focusable flag is turned off,
        // and the forgot-user button is made visible so the user can clear it.
        msisdnField.setFocusableInTouchMode(true);

        String msisdn = config.getMaskedMsisdn();
        if (!TextUtils.isEmpty(msisdn)) {
            msisdnField.setText(msisdn);

            msisdnField.setFocusableInTouchMode(false);

            forgotUserButton = (LoginSDKFontTextView) rootView.findViewById(ViewIds.buttonNormalLoginForgotUser);
            forgotUserButton.setTextColor(config.getPressedTextColor());
            forgotUserButton.setBackgroundDrawable(config.getPressedBackground());
            forgotUserButton.setVisibility(View.VISIBLE);
            forgotUserButton.setOnClickListener(new ForgotUserClickListener(this, config));
        } else {
            msisdnField.setFocusableInTouchMode(true);
        }

        passwordField = (LoginSDKFontEdittext) rootView.findViewById(ViewIds.editTextNormalLoginPassword);
        passwordField.setBackgroundDrawable(config.getDisabledBackground());
        passwordField.setHintTextColor(config.getHintTextColor());
        passwordField.setFocusableInTouchMode(true);

        captchaField = (LoginSDKFontEdittext) rootView.findViewById(ViewIds.editTextCaptcha);
        captchaField.setBackgroundDrawable(config.getDisabledBackground());
        captchaField.setHintTextColor(config.getHintTextColor());

        rememberMeCheckBox = (LoginSDKFontCheckBox) rootView.findViewById(ViewIds.checkBoxNormalLoginRememberMe);
        rememberMeCheckBox.setTextColor(config.getPageTextColor());

        // Boolean.TRUE.equals treats a null from isRememberMeChecked as unchecked instead of
        // failing on unboxing.
        if (Boolean.TRUE.equals(config.isRememberMeChecked())) {
            rememberMeCheckBox.setChecked(true);
            rememberMeCheckBox.setButtonDrawable(getResources().getDrawable(config.getCheckedCheckBoxButtonDrawable()));
        } else {
            rememberMeCheckBox.setChecked(false);
            rememberMeCheckBox.setButtonDrawable(getResources().getDrawable(config.getUncheckedCheckBoxButtonDrawable()));
        }

        // Attached after the setChecked calls above, so the initial state does not trigger it;
        // from here on, each toggle swaps the drawable.
        rememberMeCheckBox.setOnCheckedChangeListener(new RememberMeCheckedListener(this, config));

        rememberMeHintView = (LoginSDKFontTextView) rootView.findViewById(ViewIds.checkBoxNormalLoginRememberMeHint);

        String drawableText, hintText;

        LoginPageTexts loginPageTexts = config.getLoginPageTexts();

        // Without LoginPageTexts the label uses the default string resource and the hint becomes
        // "", so tapping the label opens an info dialog with empty text.
        if (loginPageTexts != null) {
            drawableText = loginPageTexts.getText();

        } else {
            drawableText = getString(StringIds.loginpage_remeberme_hint_default);
        }

        if (loginPageTexts != null) {
            hintText = loginPageTexts.getHint();

        } else {
            hintText = "";
        }

        rememberMeHintView.setText(drawableText);
        rememberMeHintView.setTextColor(config.getPageTextColor());

        rememberMeHintView.setOnClickListener(new RememberMeHintClickListener(this, hintText));

        headerCenterImage = (ImageView) rootView.findViewById(ViewIds.lsdkImageViewHeaderCenter);
        headerCenterImage.setImageResource(config.getLogoDrawable());

        headerLeftImage = (ImageView) rootView.findViewById(ViewIds.lsdkImageViewHeaderLeft);
        headerLeftImage.setImageResource(config.getExitButtonDrawable());
        // The left header image serves as the exit control.
        headerLeftImage.setOnClickListener(new LoginExitClickListener(this));

        captchaLayout = (LinearLayout) rootView.findViewById(ViewIds.linearLloginPasswordCaptcha);
        captchaImage = (ImageView) rootView.findViewById(ViewIds.imageviewloginPasswordCaptcha);

        // isShowLoginCaptcha is set from the last response's isShowCaptcha flag. When it is not
        // TRUE, the captcha row keeps its layout visibility, no image is loaded and
        // captchaRefreshImage stays null.
        if (Boolean.TRUE.equals(config.isShowLoginCaptcha())) {
            captchaLayout.setVisibility(View.VISIBLE);

            // Runs on each build of this view, so every return to the login screen with the flag
            // on fetches a new captcha image.
            LoginRequests.loadCaptchaImage(activity, captchaImage);

            captchaRefreshImage = (ImageView) rootView.findViewById(ViewIds.imageviewloginPasswordCaptchaRefresh);
            captchaRefreshImage.setImageResource(config.getCaptchaButtonDrawable());
            captchaRefreshImage.setOnClickListener(new LoginCaptchaRefreshClickListener(this));
        }

        // Validation and the login request happen in LoginClickListener when the button is
        // clicked.
        signInButton.setOnClickListener(new LoginClickListener(this, config));

        LoginSDKFontTextView forgotPasswordButton = (LoginSDKFontTextView) rootView.findViewById(ViewIds.buttonForgotPassword);
        forgotPasswordButton.setTextColor(config.getPageTextColor());

        LoginSDKFontTextView changePasswordButton = (LoginSDKFontTextView) rootView.findViewById(ViewIds.buttonChangePassword);
        changePasswordButton.setTextColor(config.getPageTextColor());

        LoginSDKFontTextView takePasswordButton = (LoginSDKFontTextView) rootView.findViewById(ViewIds.buttonTakePassword);
        takePasswordButton.setTextColor(config.getPageTextColor());

        // This value alone decides between the take-password and forgot-password buttons below,
        // and it is what TakePasswordClickListener later sends.
        savedUsername = config.getEncryptedMsisdn();

        // Whatever getRememberMeToken() returns, an empty savedUsername hides the take-password
        // button, and a non-empty one hides forgot-password instead.
        if (config.getRememberMeToken() != null) {
            if ((savedUsername == null) || (savedUsername.length() == 0)) {
                takePasswordButton.setVisibility(View.GONE);
            } else {
                bindTakePasswordButton(forgotPasswordButton, takePasswordButton);
            }
        } else if ((savedUsername == null) || (savedUsername.length() == 0)) {
            takePasswordButton.setVisibility(View.GONE);
        } else {
            bindTakePasswordButton(forgotPasswordButton, takePasswordButton);
        }

        // The listener is set even when bindTakePasswordButton has hidden the button.
        forgotPasswordButton.setOnClickListener(new PasswordHelpClickListener(this, config));

        // The change-password screen goes on the back stack, so pressing back pops to this
        // fragment and rebuilds its view from SdkConfig.
        changePasswordButton.setOnClickListener(new OpenChangePasswordClickListener(this));
    }

    /**
     * Used by both branches that find a stored username: forgot-password is hidden and
     * take-password gets its click handler.
     */
    private void bindTakePasswordButton(LoginSDKFontTextView forgotPasswordButton, LoginSDKFontTextView takePasswordButton) {
        forgotPasswordButton.setVisibility(View.GONE);
        takePasswordButton.setOnClickListener(new TakePasswordClickListener(this));
    }
}
