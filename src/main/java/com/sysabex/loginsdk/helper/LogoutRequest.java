package com.sysabex.loginsdk.helper;

import android.content.Context;

import com.sysabex.loginsdk.config.SdkConfig;
import com.sysabex.loginsdk.service.callback.InvalidateTokenResult;
import com.sysabex.loginsdk.service.callback.ResultCallback;

public class LogoutRequest {
    /**
     * Requests the app setup for the configured client ID, then the token's invalidation, and
     * passes the outcome to the callback.
     *
     * @param context  the application context
     * @param callback receives the result
     */
    public static void logout(Context context,
                                  ResultCallback<InvalidateTokenResult> callback) {
        // The configured client ID is the app ID. Success goes to AppConfigListener and failure to
        // LogoutErrorListener, and both get the same callback.
        LoginRequests.requestAppSetup(context, SdkConfig.getInstance().getClientId(), new AppConfigListener(context, callback), new LogoutErrorListener(callback));

    }
}
