/*
 * Reads the info flag from SdkConfig on every tap, so a changed setting applies from the next tap.
 * The modal takes its button drawables and colors from SdkConfig. Each of its three buttons gets
 * its own listener, constructed with this object and the dialog. The other path builds a SENDTO
 * intent with a fixed number and body and starts it through the owning fragment.
 */
package com.sysabex.loginsdk.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import com.sysabex.loginsdk.ViewIds;
import com.sysabex.loginsdk.Layout;
import com.sysabex.loginsdk.config.SdkConfig;
import com.sysabex.loginsdk.helper.LoginSDKFontTextView;

/**
 * Handles the password-help tap. With showNonSysabexInfo set it opens a full-screen three-button
 * modal; otherwise it opens an SMS composer.
 */
class PasswordHelpClickListener implements View.OnClickListener {
    final LoginFragment owner;
    final SdkConfig settings;

    PasswordHelpClickListener(LoginFragment owner, SdkConfig settings) {
        this.owner = owner;
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {

        Boolean showNonSysabexInfo = settings
                .isShowNonSysabexInfo();

        // A null Boolean counts as false, so the SMS composer opens when the flag was never
        // stored.
        if (showNonSysabexInfo != null && showNonSysabexInfo.equals(true)) {
            // The dialog is built on the owning fragment's activity field.
            final Dialog infoDialog = new Dialog(owner.activity);
            infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            infoDialog
                    .setContentView(Layout.login_sdk_forgot_password_modal);
            // The window fills the screen in both directions, and its background is made
            // transparent further down, before show.
            infoDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            infoDialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

            LoginSDKFontTextView btnQuit = (LoginSDKFontTextView) infoDialog
                    .findViewById(ViewIds.button1);
            // Buttons 1 and 2 share the button background and take getButtonTextColor as their text
            // color. Button 3 uses the pressed background and text color pair.
            btnQuit.setBackgroundDrawable(settings.getButtonBackground());
            btnQuit.setTextColor(settings.getButtonTextColor());

            LoginSDKFontTextView btnSms = (LoginSDKFontTextView) infoDialog
                    .findViewById(ViewIds.button2);
            btnSms.setBackgroundDrawable(settings.getButtonBackground());
            btnSms.setTextColor(settings.getButtonTextColor());

            LoginSDKFontTextView btnGo = (LoginSDKFontTextView) infoDialog
                    .findViewById(ViewIds.button3);
            btnGo.setBackgroundDrawable(settings.getPressedBackground());
            btnGo.setTextColor(settings.getPressedTextColor());
            infoDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));

            // Listeners are attached after show by looking the three buttons up again by id. These
            // are the same views styled above.
            infoDialog.show();

            LoginSDKFontTextView btn1 = (LoginSDKFontTextView) infoDialog
                    .findViewById(ViewIds.button1);
            btn1.setOnClickListener(new ForgotPasswordQuitClickListener(this, infoDialog));

            LoginSDKFontTextView btn2 = (LoginSDKFontTextView) infoDialog
                    .findViewById(ViewIds.button2);
            btn2.setOnClickListener(new ForgotPasswordSmsClickListener(this, infoDialog));

            LoginSDKFontTextView btn3 = (LoginSDKFontTextView) infoDialog
                    .findViewById(ViewIds.button3);
            btn3.setOnClickListener(new DialogDismissListener(this,
                    infoDialog));

        } else {
            // ACTION_SENDTO with an smsto: URI opens a messaging composer. The number passes
            // through Uri.encode, and the body goes in the sms_body extra.
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
            smsIntent.setData(Uri.parse("smsto:" + Uri.encode("2222")));
            smsIntent.putExtra("sms_body", "SIFRE");
            owner.startActivity(smsIntent);
        }

	}
}
