/*
 * Routes results back to listeners that callers set beforehand. A single-permission request result
 * goes to permissionListener. Results from the login and logout activities go to resultCallback.
 * Both fields are read only when the result arrives, so each must be set before the matching
 * request is started. A result that arrives with no listener set is mostly dropped.
 */
package com.almedor.MobilAsistan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.almedor.MobilAsistan.data.actions.ActionResponderActivity;
import com.almedor.MobilAsistan.login.LoginCallback;
import com.almedor.MobilAsistan.login.LoginHelper;
import com.almedor.MobilAsistan.permission.PermissionHelper;
import com.almedor.MobilAsistan.permission.PermissionListener;
import com.almedor.MobilAsistan.util.Logger;

public abstract class BaseActivity extends Activity {

    /**
     * Set through setPermissionListener and called from onRequestPermissionsResult with the result
     * of the first requested permission.
     */
    protected PermissionListener permissionListener;
    /**
     * Set through setResultCallback and shared by both flows: login passes it on to LoginHelper,
     * and logout calls it directly.
     */
    protected LoginCallback resultCallback;

    public void setPermissionListener(PermissionListener listener) {
        permissionListener = listener;
    }

    public void setResultCallback(LoginCallback callback) {
        resultCallback = callback;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PermissionHelper.REQUEST_SINGLE_PERMISSION: {
                // An empty grantResults array, as Android reports for an interrupted request,
                // calls neither listener method.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        permissionListener.permisionGranted();
                    } else {
                        if (permissionListener != null) {
                            permissionListener.permisionDenied();
                        }
                    }
                }
                // Request codes other than the single-permission one are not handled here.
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ActionResponderActivity.SYSABEX_LOGIN_REQUEST) {
            if (resultCode == RESULT_OK) {
                // On RESULT_OK, a missing authToken counts as a failure: the returned code and
                // message are logged joined by an underscore, and onFail is called.
                String authToken = data.getStringExtra("authToken");
                Logger.logTagged("SysabexLoginSDK", "authToken received: " + (authToken != null));
                if (authToken == null) {
                    String code = data.getStringExtra("code");
                    String message = data.getStringExtra("message");
                    Logger.logTagged("SysabexLoginSDKERROR", code + "_" + message);
                    if (resultCallback != null)
                        resultCallback.onFail();
                    return;
                }
                // The token and the callback are passed on to LoginHelper, and the outcome is
                // reported from there.
                LoginHelper.requestToken(authToken, resultCallback);
            } else if (resultCallback != null) {
                resultCallback.onFail();
            }
        } else if (requestCode == ActionResponderActivity.SYSABEX_LOGOUT_REQUEST) {
            if (resultCallback != null) {
                if (resultCode == RESULT_OK) {
                    resultCallback.onSuccess();
                } else {
                    resultCallback.onFail();
                }
            }
        }
        // The superclass is called for every request code after the handling above, including
        // codes this class ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
