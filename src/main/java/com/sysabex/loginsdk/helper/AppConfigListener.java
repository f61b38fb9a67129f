/*
 * Volley success listener for the app-config call. It parses the JSON reply with Gson and always
 * stores the session id in the shared SdkConfig, storing the chain id only when the code is "0".
 * It then sends an invalidate-token request with the stored chain id, whose success and error
 * listeners reach the caller through this object's callback field.
 */
package com.sysabex.loginsdk.helper;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysabex.loginsdk.config.SdkConfig;
import com.sysabex.loginsdk.service.callback.ResultCallback;
import com.sysabex.loginsdk.service.response.GetAppConfigResponse;

import org.json.JSONObject;

final class AppConfigListener implements Response.Listener {

    final Context context;
    final ResultCallback callback;

    AppConfigListener(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes the request delivers a JSONObject; any other response type throws
        // ClassCastException here.
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        Gson gson = new GsonBuilder().create();
        String content = response.toString();
        LoginSdkLog.logDebug("<---response :postGetAppConfig" + content + "<---");
        GetAppConfigResponse getAppConfigResponse = gson.fromJson(content, GetAppConfigResponse.class);
        String sessionId = getAppConfigResponse.getSessionId();
        SdkConfig config = SdkConfig.getInstance();
        // Stored whatever the code is, so a failed config reply still replaces the session id,
        // with null if the reply has none.
        config.setSessionId(sessionId);
        if ("0".equals(getAppConfigResponse.getCode())) {
            String chainId = getAppConfigResponse.getChainId();
            config.setChainId(chainId);
        }

        // When the code was not "0", this uses whatever chain id SdkConfig already held.
        LoginRequests.invalidateToken(context, null, config.getChainId(), new InvalidateTokenListener(this), new InvalidateTokenErrorListener(this));
    }
}
