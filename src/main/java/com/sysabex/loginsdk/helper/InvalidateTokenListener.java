/*
 * Success path of the invalidate-token request, reached from AppConfigListener. It parses the
 * reply with Gson and branches on its code: "0", in any letter case, clears SDK state and reports
 * an InvalidateTokenResult to the parent's callback. Any other code reports a generic exception
 * and leaves the state as it was, whereas the error listener clears state on every network error.
 */
package com.sysabex.loginsdk.helper;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysabex.loginsdk.service.callback.InvalidateTokenResult;
import com.sysabex.loginsdk.service.response.InvalidateTokenResponse;

import org.json.JSONObject;

class InvalidateTokenListener implements Response.Listener {
    final AppConfigListener parent;

    InvalidateTokenListener(AppConfigListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        Gson gson = new GsonBuilder().create();
        String content = response.toString();
        LoginSdkLog.logDebug("<---response :postInvalidateToken" + content + "<---");
        InvalidateTokenResponse invalidateResponse = gson.fromJson(content, InvalidateTokenResponse.class);

        if (invalidateResponse.getCode().equalsIgnoreCase("0")) {
            Log.i("LoginSDKMainActivity ", "logout success");

            //clear state
            LoginSdkUtils.clearState();

            if (parent.callback != null) {
                parent.callback.onSuccess(new InvalidateTokenResult(invalidateResponse.getCode()));
            }

        } else {
            if (parent.callback != null) {
                parent.callback.onError(new Exception("invalidateToken got error"));
            }
        }
    }
}
