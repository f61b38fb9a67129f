package com.almedor.MobilAsistan.login;

import android.content.Context;
import android.content.Intent;

import com.almedor.MobilAsistan.BaseActivity;
import com.almedor.MobilAsistan.ServerConfig;
import com.almedor.MobilAsistan.c.ResultCode;
import com.almedor.MobilAsistan.c.UrlPostTask;
import com.almedor.MobilAsistan.data.actions.ActionResponderActivity;
import com.almedor.MobilAsistan.util.PhoneUtil;
import com.sysabex.loginsdk.activity.LoginSDKMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Starts the login SDK's screen for login (request 100) or logout (request 200) and exchanges the
 * token it returns for the user's number. BaseActivity.onActivityResult hands the result over.
 */
public class LoginHelper {

    /** Client id of this app at the login service. */
    static final String APP_ID = "MobilAsistanAndroid";

    public static void startLogin(BaseActivity activity, LoginProvider provider, LoginCallback callback) {
        activity.setResultCallback(callback);
        Intent intent = sdkIntent(activity);
        intent.putExtra("dll", provider.disableLightLogin);
        activity.startActivityForResult(intent, ActionResponderActivity.SYSABEX_LOGIN_REQUEST);
    }

    public static void logout(BaseActivity activity, LoginCallback callback) {
        activity.setResultCallback(callback);
        Intent intent = sdkIntent(activity);
        intent.putExtra("isLogout", "true");
        activity.startActivityForResult(intent, ActionResponderActivity.SYSABEX_LOGOUT_REQUEST);
    }

    /**
     * Posts the token to the msisdn service. The number is stored before the callback runs; any
     * failure, or a reply without a number, reports onFail. The callback may be null.
     */
    public static void requestToken(String authToken, final LoginCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("authToken", authToken);
        // The address goes in as a String array, the form in which the task reads its parameters
        new UrlPostTask(params) {
            @Override
            protected void onResult(ResultCode code, String result) {
                String msisdn = null;
                if (code == ResultCode.OK) {
                    try {
                        msisdn = new JSONObject(result).optString("msisdn", null);
                    } catch (JSONException e) {
                        msisdn = null;
                    }
                }
                if (msisdn != null && msisdn.length() > 0) {
                    PhoneUtil.setMsisdn(msisdn);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (callback != null) {
                    callback.onFail();
                }
            }
        }.execute(new String[] {ServerConfig.msisdnUrl});
    }

    // String extras only: the SDK reads every one of them with getStringExtra
    private static Intent sdkIntent(Context context) {
        Intent intent = new Intent(context, LoginSDKMainActivity.class);
        intent.putExtra("appId", APP_ID);
        intent.putExtra("Env", ServerConfig.environment);
        return intent;
    }
}
