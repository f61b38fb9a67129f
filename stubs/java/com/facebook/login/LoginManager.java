package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK (sign-in service, not usable here): a login signs a local user in
 * at once (no dialog, no network) with the permissions asked added to those already granted, then
 * on the main thread makes its token current, calls the registered callback's onSuccess and sets
 * the user's profile, as the SDK does after its login activity returns. Read and publish
 * permissions must be asked for apart, as the SDK demands.
 */
public class LoginManager {

    public static final String LOCAL_USER_ID = "100000000000001";
    public static final String LOCAL_USER_NAME = "Yerel Kullanıcı";

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        for (String permission : permissions) {
            if (isPublishPermission(permission)) {
                throw new FacebookException("Cannot pass a publish or manage permission (" + permission
                        + ") to a request for read authorization");
            }
        }
        logIn(permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        for (String permission : permissions) {
            if (!isPublishPermission(permission)) {
                throw new FacebookException("Cannot pass a read permission (" + permission
                        + ") to a request for publish authorization");
            }
        }
        logIn(permissions);
    }

    private static boolean isPublishPermission(String permission) {
        return permission.startsWith("publish") || permission.startsWith("manage");
    }

    private void logIn(Collection<String> permissions) {
        final Set<String> asked = new HashSet<String>(permissions);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Set<String> granted = new HashSet<String>(asked);
                AccessToken old = AccessToken.getCurrentAccessToken();
                if (old != null) {
                    granted.addAll(old.getPermissions());
                }
                AccessToken token = new AccessToken("local-" + System.nanoTime(), LOCAL_USER_ID, granted);
                AccessToken.setCurrentAccessToken(token);
                if (callback != null) {
                    callback.onSuccess(new LoginResult(token, asked, Collections.<String>emptySet()));
                }
                Profile.setCurrentProfile(new Profile(LOCAL_USER_ID, LOCAL_USER_NAME));
            }
        });
    }
}
