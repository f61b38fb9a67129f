/*
 * Runs after login. On success it sends getCustomerByPhone with the device number, and
 * CustomerAccountsCallback continues startup when the reply or an error arrives. On failure it
 * opens the main activity at once. That callback reads the activity and bundle fields.
 */
package com.almedor.MobilAsistan;

import android.os.Bundle;

import com.almedor.MobilAsistan.login.LoginCallback;
import com.almedor.MobilAsistan.foodorder.RequestManager;
import com.almedor.MobilAsistan.util.PhoneUtil;

import java.util.HashMap;

class CustomerLookupCallback implements LoginCallback {

    final SplashActivity activity;
    final Bundle bundle;

    CustomerLookupCallback(SplashActivity parent, Bundle bundle) {
        this.activity = parent;
        this.bundle = bundle;
    }

    @Override
    public void onSuccess() {
        RequestManager requestManager = new RequestManager(new CustomerAccountsCallback(this));
        HashMap<String, String> requestParams = new HashMap<>();
        // The number from PhoneUtil gets a leading "0" before it is sent as telephoneId.
        requestParams.put("telephoneId", "0" + PhoneUtil.getMsisdn());
        requestManager.sendRequest("getCustomerByPhone", requestParams);
    }

    @Override
    public void onFail() {
        activity.openMainActivity(bundle);
    }
}
