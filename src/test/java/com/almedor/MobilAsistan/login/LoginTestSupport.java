package com.almedor.MobilAsistan.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almedor.MobilAsistan.BaseActivity;
import com.almedor.MobilAsistan.ServerConfig;
import com.almedor.MobilAsistan.util.PhoneUtil;
import com.sun.net.httpserver.HttpServer;
import com.sysabex.loginsdk.R;
import com.sysabex.loginsdk.ViewIds;
import com.sysabex.loginsdk.activity.LoginSDKMainActivity;
import com.sysabex.loginsdk.config.SdkConfig;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.AuthApi;

/**
 * The login tests' setup: one in-process stand-in server for the JVM, a fresh device and login
 * state per test, a host screen that starts the SDK through LoginHelper, and a bounded wait that
 * runs the main looper while real HTTP answers arrive.
 */
final class LoginTestSupport {

    private static HttpServer server;
    private static int devices;

    /** The app's screen that starts the SDK and receives its result. */
    public static class Host extends BaseActivity {
    }

    /** Records which of the callback's methods ran. */
    static final class Outcome implements LoginCallback {
        int successes;
        int failures;

        @Override
        public void onSuccess() {
            successes++;
        }

        @Override
        public void onFail() {
            failures++;
        }
    }

    private LoginTestSupport() {
    }

    /** Starts the server once, resets its data, and makes this test run on a device of its own. */
    static String setUp() throws Exception {
        synchronized (LoginTestSupport.class) {
            if (server == null) {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                AuthApi.register(server);
                server.start();
            }
        }
        System.setProperty("mobilasistan.server", "http://127.0.0.1:" + server.getAddress().getPort());
        // ServerConfig points the app's addresses at the setting once, when it is loaded; an earlier
        // test may have loaded it with another server, so the msisdn address is pointed again
        ServerConfig.msisdnUrl = ServerConfig.url(ServerConfig.msisdnUrl);
        AuthApi.reset();
        Field instance = SdkConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PhoneUtil.setMsisdn(null);
        String device = "device-" + (++devices);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, device);
        return device;
    }

    static Host host() {
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    /** The SDK screen the host asked for, started with the host's intent. */
    static LoginSDKMainActivity sdkStartedBy(Activity host) {
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<LoginSDKMainActivity> controller =
                Robolectric.buildActivity(LoginSDKMainActivity.class, intent).setup();
        return controller.get();
    }

    /** Hands the finished SDK screen's result to the host, as the system does. */
    static void deliverResult(Activity host, Activity sdk) {
        assertTrue("the login screen is still open", sdk.isFinishing());
        Intent request = new Intent(host, LoginSDKMainActivity.class);
        shadowOf(host).receiveResult(request, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
    }

    /** The login screen finishes and hands its result to the host, which reports it. */
    static void loginEnds(Activity host, LoginSDKMainActivity sdk, Outcome outcome) throws InterruptedException {
        waitUntil("the login to end", sdk::isFinishing);
        deliverResult(host, sdk);
        waitUntil("the number", () -> outcome.successes + outcome.failures > 0);
    }

    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /**
     * The view with the id on the screen the user sees: the SDK stacks its screens in one
     * container, so only the last one added is looked in.
     */
    static View view(Activity activity, int id) {
        ViewGroup container = (ViewGroup) activity.findViewById(ViewIds.container);
        if (container != null && container.getChildCount() > 0) {
            return container.getChildAt(container.getChildCount() - 1).findViewById(id);
        }
        return activity.findViewById(id);
    }

    static boolean shown(Activity activity, int id) {
        View view = view(activity, id);
        return view != null && view.isShown();
    }

    static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    static void click(Activity activity, int id) {
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), shown(activity, id));
        view(activity, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the SDK dialog on top, once one is showing. */
    static String dialogMessage() throws InterruptedException {
        waitUntil("a message dialog", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.loginSdkCommonPopupInfo) != null;
        });
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loginSdkCommonPopupInfo)).getText().toString();
    }

    /** Presses the dialog's button, which closes it. */
    static void closeDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.buttonCommonPopup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
