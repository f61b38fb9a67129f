/*
 * Email step of the login flow: shows the number passed in, takes an email address and drives a
 * two-request sequence. SendMailClickListener sends the address; after the server confirms, the
 * user taps the info dialog and verifyEmail asks for verification with the same address and the
 * SDK client id. A success code then calls back the hosting activity through
 * EmailVerifiedListener. The email, progressDialog and listener fields are shared with these
 * handlers, and progressDialog holds the dialog that the next callback in this flow closes.
 */
package com.sysabex.loginsdk.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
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
import com.sysabex.loginsdk.helper.LoginRequests;
import com.sysabex.loginsdk.helper.LoginSDKFontEdittext;
import com.sysabex.loginsdk.helper.LoginSDKFontTextView;
import com.sysabex.loginsdk.helper.LoginSdkButton;
import com.sysabex.loginsdk.helper.LoginSdkUtils;

public class SendMailFragment extends BaseFragment {
    private RelativeLayout headerLayout;
    private LinearLayout headerTextLayout;
    private ImageView headerCenterImage, headerLeftImage;
    private LoginSDKFontTextView headerTitle;

    private LoginSDKFontTextView descriptionText;
    LoginSDKFontEdittext emailField;
    private LoginSdkButton rememberMeButton;
    /**
     * Set by SendMailClickListener after removing spaces; verifyEmail sends this value, so it must
     * be set first.
     */
    String email;
    private String msisdn;
    /**
     * Holds either the progress dialog or the email-sent info dialog; each step replaces it, and
     * the response and error handlers dismiss it.
     */
    Dialog progressDialog;
    EmailVerifiedListener listener;


    /**
     * The number is kept in the arguments under "key.msisdn" and read back in initViews, so the
     * fragment needs these arguments to build its view.
     */
    public static SendMailFragment newInstance(String msisdn) {
        Bundle args = new Bundle();
        args.putString("key.msisdn", msisdn);
        SendMailFragment fragment = new SendMailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The hosting activity must implement EmailVerifiedListener; otherwise attaching fails
            // with a ClassCastException.
            listener = (EmailVerifiedListener)  activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement SendOTPListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(Layout.login_sdk_fragment_sendmail, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        SdkConfig theme = SdkConfig.getInstance();
        msisdn = getArguments().getString("key.msisdn");
        headerLayout = (RelativeLayout) rootView.findViewById(ViewIds.lsdkRelativeLayoutHeader);
        headerTextLayout = (LinearLayout) rootView.findViewById(ViewIds.lsdkLinearLayoutHeaderTextBg);
        headerLeftImage = (ImageView) rootView.findViewById(ViewIds.lsdkImageViewHeaderLeft);
        headerLeftImage.setImageResource(DrawableRes.lsdk_icon_ustbar_close);
        headerCenterImage = (ImageView) rootView.findViewById(ViewIds.lsdkImageViewHeaderCenter);
        headerTitle = (LoginSDKFontTextView) rootView.findViewById(ViewIds.lsdkTextViewHeader);
        headerTitle.setText(getString(StringIds.lsdk_send_mail_title));

        descriptionText = (LoginSDKFontTextView) rootView.findViewById(ViewIds.textViewDescription);

        emailField = (LoginSDKFontEdittext) rootView.findViewById(ViewIds.lsdkEditTextEmail);

        rememberMeButton = (LoginSdkButton) rootView.findViewById(ViewIds.lsdkButtonRememberMe);
        rememberMeButton.setBackgroundDrawable(theme.getButtonBackground());
        rememberMeButton.setTextColor(theme.getButtonTextColor());

        // The text reads msisdn, a space, then the description string; a missing argument shows as
        // "null".
        descriptionText.setText(msisdn + " " + getString(StringIds.lsdk_mail_description));
        rememberMeButton.setOnClickListener(new SendMailClickListener(this));

        headerLayout.setBackgroundColor(theme.getHeaderBackgroundColor());
        headerTextLayout.setBackgroundColor(theme.getHeaderTextBackgroundColor());
        headerTitle.setTextColor(theme.getHeaderTextColor());
        headerCenterImage.setImageResource(theme.getLogoDrawable());
        // Replaces the close icon set earlier, so the back button drawable from SdkConfig is what
        // shows.
        headerLeftImage.setImageResource(theme.getBackButtonDrawable());
    }

    final void verifyEmail() {
        // Stores the new progress dialog where VerifyEmailResponseListener and
        // VerifyEmailErrorListener will dismiss it.
        progressDialog = LoginSdkUtils.showProgressDialog(this.getActivity());
        LoginRequests.requestEmailVerification(this.getActivity(), email, SdkConfig.getInstance().getClientId(), new VerifyEmailResponseListener(this), new VerifyEmailErrorListener(this));
    }
}
