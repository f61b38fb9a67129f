/*
 * Submit handler for the email form: reads and checks the address, then sends it, or shows a
 * wrong-email error.
 */
package com.sysabex.loginsdk.fragment;

import android.view.View;

import com.sysabex.loginsdk.StringIds;
import com.sysabex.loginsdk.helper.LoginRequests;
import com.sysabex.loginsdk.helper.LoginSdkUtils;

class SendMailClickListener implements View.OnClickListener {
    final SendMailFragment owner;

    SendMailClickListener(SendMailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    	 owner.email = owner.emailField.getText().toString();
         owner.email = owner.email.replaceAll(" ", "");
         if (LoginSdkUtils.isValidEmail(owner.email)) {
             owner.progressDialog = LoginSdkUtils.showProgressDialog(owner.getActivity());
             LoginRequests.sendEmail(owner.getActivity(), owner.email, new SendEmailResponseListener(this), new SendEmailErrorListener(this));
         } else
         {
        	 LoginSdkUtils.showMessageDialog(LoginSdkUtils.errorType, owner.getString(StringIds.lsdk_mail_wrongmail_error), owner.getActivity(), null);
         }
    }
}
