/*
 * Runs the code-entry screen, made of four one-digit boxes, a countdown and a resend button.
 * newInstance stores the msisdn in the arguments, onAttach requires the host to implement
 * OtpVerifiedListener, and onCreateView inflates and binds the views, then starts the countdown.
 * When the countdown ends, OtpCountDownTimer hides the boxes and shows resend; a successful resend
 * shows them again and restarts the countdown. submitOtp sends the joined digits, and the response
 * listener reports success to the host with msisdn. The package-private fields are shared with
 * these helper classes.
 */
package com.sysabex.loginsdk.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.sysabex.loginsdk.helper.LoginRequests;
import com.sysabex.loginsdk.helper.LoginSDKFontEdittext;
import com.sysabex.loginsdk.helper.LoginSDKFontTextView;
import com.sysabex.loginsdk.helper.LoginSdkButton;
import com.sysabex.loginsdk.helper.LoginSdkUtils;
import com.sysabex.loginsdk.helper.OtpTextWatcher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class VerifyOtpFragment extends BaseFragment {

    /**
     * 180000 ms is three minutes, shown first as about 03:00 and counting down by tickMillis.
     */
    private final long timeoutMillis = 180000;

    /**
     * There is one tick per second, so the mm:ss text changes once a second.
     */
    private final long tickMillis = 1000;

    private RelativeLayout headerLayout;

    private LinearLayout headerTextLayout;

    private ImageView headerBackImage;

    private ImageView headerCenterImage;

    private LoginSDKFontTextView headerText;

    private LoginSDKFontTextView msisdnText;

    private LoginSDKFontTextView descriptionText;

    LoginSDKFontTextView timerText;

    private LoginSDKFontEdittext otpInput1;

    private LoginSDKFontEdittext otpInput2;

    private LoginSDKFontEdittext otpInput3;

    private LoginSDKFontEdittext otpInput4;

    /**
     * bindViews reads this from the arguments; ResendClickListener may set it to null, and the
     * verify listener passes whatever it holds to the host.
     */
    String msisdn;

    /**
     * The timer is kept so startTimer can cancel the previous countdown before starting another.
     */
    private CountDownTimer timer;

    /**
     * This is the same SdkConfig singleton; ResendClickListener reads the encrypted msisdn from
     * it.
     */
    SdkConfig settings;

    LinearLayout otpContainer;

    LoginSdkButton resendButton;

    /**
     * submitOtp or the resend tap opens this dialog, and the matching response or error listener
     * closes it.
     */
    Dialog progressDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that doesn't implement OtpVerifiedListener fails on attach with a
        // ClassCastException naming the activity.
        try {
            listener = (OtpVerifiedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement SendOTPListener");
        }
    }

    OtpVerifiedListener listener;

    /**
     * The msisdn goes into the arguments under "key.msisdn", which bindViews reads back; arguments
     * survive the fragment being re-created.
     */
    public static VerifyOtpFragment newInstance(String msisdn) {
        Bundle bundle = new Bundle();
        bundle.putString("key.msisdn", msisdn);
        VerifyOtpFragment verifyOtpFragment = new VerifyOtpFragment();
        verifyOtpFragment.setArguments(bundle);
        return verifyOtpFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view =inflater.inflate(Layout.login_sdk_fragment_verifyotp, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View rootView) {
        // This needs arguments, so the fragment must be created through newInstance.
        msisdn = getArguments().getString("key.msisdn");
        settings = SdkConfig.getInstance();
        headerLayout = (RelativeLayout) rootView.findViewById(ViewIds.lsdkRelativeLayoutHeader);
        resendButton = (LoginSdkButton) rootView.findViewById(ViewIds.lsdkButtonReSend);
        otpContainer = (LinearLayout) rootView.findViewById(ViewIds.lsdkLinearLayoutEditTexts);
        headerTextLayout = (LinearLayout) rootView.findViewById(ViewIds.lsdkLinearLayoutHeaderTextBg);
        headerBackImage = (ImageView) rootView.findViewById(ViewIds.lsdkImageViewHeaderLeft);
        headerBackImage.setImageResource(DrawableRes.lsdk_icon_ustbar_back);
        headerCenterImage = (ImageView) rootView.findViewById(ViewIds.lsdkImageViewHeaderCenter);
        headerText = (LoginSDKFontTextView) rootView.findViewById(ViewIds.lsdkTextViewHeader);
        headerText.setText(getString(StringIds.lsdk_send_otp_title));
        msisdnText = (LoginSDKFontTextView) rootView.findViewById(ViewIds.lsdkTextViewMsisdn);
        // The number is shown as passed in, which may be a masked number.
        msisdnText.setText(msisdn);
        descriptionText = (LoginSDKFontTextView) rootView.findViewById(ViewIds.lsdkDescription);
        timerText = (LoginSDKFontTextView) rootView.findViewById(ViewIds.lsdkTextViewTimer);
        otpInput1 = (LoginSDKFontEdittext) rootView.findViewById(ViewIds.lsdkEditTextOtp1);
        otpInput1.requestFocus();
        otpInput2 = (LoginSDKFontEdittext) rootView.findViewById(ViewIds.lsdkEditTextOtp2);
        otpInput3 = (LoginSDKFontEdittext) rootView.findViewById(ViewIds.lsdkEditTextOtp3);
        otpInput4 = (LoginSDKFontEdittext) rootView.findViewById(ViewIds.lsdkEditTextOtp4);
        // Each of the first three boxes gets a watcher holding the next box and a length of 1; the
        // last box's watcher holds this fragment instead.
        otpInput1.addTextChangedListener(new OtpTextWatcher(otpInput2, 1));
        otpInput2.addTextChangedListener(new OtpTextWatcher(otpInput3, 1));
        otpInput3.addTextChangedListener(new OtpTextWatcher(otpInput4, 1));
        otpInput4.addTextChangedListener(new OtpLastDigitWatcher(this));

        resendButton.setOnClickListener(new ResendClickListener(this));
        headerLayout.setBackgroundColor(SdkConfig.getInstance().getHeaderBackgroundColor());
        headerTextLayout.setBackgroundColor(SdkConfig.getInstance().getHeaderTextBackgroundColor());
        headerText.setTextColor(SdkConfig.getInstance().getHeaderTextColor());
        headerCenterImage.setImageResource(SdkConfig.getInstance().getLogoDrawable());
        headerBackImage.setImageResource(SdkConfig.getInstance().getBackButtonDrawable());

        // The countdown starts as soon as the views are bound, before any resend.
        startTimer();
    }
    /**
     * Returns without a request unless all four boxes hold text; for example, "1", "2", "3" and
     * "4" are sent as "1234". The msisdn is not part of this request.
     */
    final void submitOtp(){
        StringBuilder builder = new StringBuilder();

        String otp1 = otpInput1.getText().toString();
        String otp2 = otpInput2.getText().toString();
        String otp3 = otpInput3.getText().toString();
        String otp4 = otpInput4.getText().toString();
        if (TextUtils.isEmpty(otp1) || TextUtils.isEmpty(otp2) || TextUtils.isEmpty(otp3) || TextUtils.isEmpty(otp4)) {
            return;
        }else {
            builder.append(otp1)
                   .append(otp2)
                   .append(otp3)
                   .append(otp4);
        }
        progressDialog = LoginSdkUtils.showProgressDialog(getActivity());
        LoginRequests.verifyPin(getActivity(), builder.toString(), new VerifyOtpResponseListener(this), new VerifyOtpErrorListener(this));

    }

    /**
     * Cancels any running countdown and starts a new three-minute one. Also called after a
     * successful resend.
     */
    final void startTimer() {
        // Cancelling first stops an older timer from also updating timerText and firing onFinish
        // after a resend.
        if (timer != null) {
            timer.cancel();
        }

        timer = new OtpCountDownTimer(this, timeoutMillis, tickMillis);
        timer.start();
    }

    /**
     * Turns a millisecond count into minutes and seconds, dropping partial seconds: 65000 gives
     * "01:05" and 179500 gives "02:59". A new formatter is made on each call, so no
     * SimpleDateFormat state is shared.
     */
    String formatTime(long timeRemaining) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // the value is a duration, so format it without the local time zone offset
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(timeRemaining);
        return formatter.format(date);
    }
}
