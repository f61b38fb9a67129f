/*
 * Runs the operator login on a device set up to look as if it is on mobile data. setUp gives the
 * device a network operator, makes mobile the only connected network, and attaches LINE to the
 * device in AuthApi. Each test then drives LoginHelper, the SDK screen and the host's result
 * through the LoginTestSupport helpers. The first test accepts remember-me, the second declines it
 * and starts again, and the third starts from SplashActivity. All three pass through
 * rememberQuestion, which checks that the question shows the masked number.
 */
package com.almedor.MobilAsistan.login;

import static com.almedor.MobilAsistan.login.LoginTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.almedor.MobilAsistan.SplashActivity;
import com.almedor.MobilAsistan.util.LicencePrefs;
import com.almedor.MobilAsistan.util.NetworkUtil;
import com.almedor.MobilAsistan.util.PhoneUtil;
import com.sysabex.loginsdk.StringIds;
import com.sysabex.loginsdk.ViewIds;
import com.sysabex.loginsdk.activity.LoginSDKMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.AuthApi;

/** The light login, on the home operator's mobile data, for the operator login of the app. */
@RunWith(RobolectricTestRunner.class)
public class LightLoginTest {

    /**
     * The line AuthApi ties to this test's device. Each login here is expected to leave PhoneUtil
     * holding exactly this number, and rememberQuestion expects it masked as 533*****21, with the
     * first three and last two digits kept.
     */
    private static final String LINE = "5337654321";

    @Before
    public void setUp() throws Exception {
        // Gives this test a fresh device id and resets AuthApi's data, so it has to come before
        // attachLine at the end of setUp; the other order would lose the line.
        String device = LoginTestSupport.setUp();
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The device reports a network operator, since this login is for the home operator's
        // mobile data.
        shadowOf(telephony).setNetworkOperatorName("examplenet");
        shadowOf(telephony).setNetworkOperator("28601");
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile is connected and Wi-Fi is disconnected, and mobile is made the active network, so
        // the app sees mobile data only.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(connectivity).setActiveNetworkInfo(connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
        // The app keeps the connectivity service it got first: this test's is taken anew
        ReflectionHelpers.setStaticField(NetworkUtil.class, "connectivityManager", null);
        // Links LINE to the current device id, so the light login can end with that number without
        // the user typing it.
        AuthApi.attachLine(device, LINE);
    }

    @Test
    public void lightLoginAsksToRememberAndLogsIn() throws Exception {
        Host host = host();
        Outcome outcome = new Outcome();
        // The host starts the SDK screen for a result, and rememberQuestion builds that screen
        // from the host's intent.
        LoginHelper.startLogin(host, LoginProvider.operatorLogin(), outcome);
        LoginSDKMainActivity sdk = rememberQuestion(host);
        click(sdk, ViewIds.rememberMeYesButton);
        loginEnds(host, sdk, outcome);
        // When remember-me is accepted, the result carries the "3glogin" type. After a decline,
        // the next start gives a different type (see the second test).
        assertEquals("3glogin", shadowOf(sdk).getResultIntent().getStringExtra("loginType"));
        assertEquals(1, outcome.successes);
        assertEquals(LINE, PhoneUtil.getMsisdn());
    }

    @Test
    public void aDeclinedRememberMeIsNotAskedAgainWithinSevenDays() throws Exception {
        Host host = host();
        LoginHelper.startLogin(host, LoginProvider.operatorLogin(), new Outcome());
        LoginSDKMainActivity sdk = rememberQuestion(host);
        // Declining still finishes the login with a token. The test expects only the question to
        // be skipped on the next start.
        click(sdk, ViewIds.rememberMeNoButton);
        waitUntil("the login to end", sdk::isFinishing);
        assertNotNull(shadowOf(sdk).getResultIntent().getStringExtra("authToken"));

        // A new host stands for the next app start. Its SDK screen is expected to finish without
        // asking again, so the test goes straight to loginEnds.
        Host nextStart = host();
        Outcome outcome = new Outcome();
        LoginHelper.startLogin(nextStart, LoginProvider.operatorLogin(), outcome);
        LoginSDKMainActivity again = sdkStartedBy(nextStart);
        loginEnds(nextStart, again, outcome);
        Intent result = shadowOf(again).getResultIntent();
        assertEquals("TcellLoginTypeLightLogin", result.getStringExtra("loginType"));
        assertEquals(LINE, PhoneUtil.getMsisdn());
    }

    @Test
    public void theStartOnTheHomeOperatorsMobileDataTakesTheLightLogin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // SplashActivity is set up with the licence flag on and these four permissions granted.
        // The test expects it then to start the login screen for a result.
        LicencePrefs.setLicenced(context, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash does not start the login at once, so the looper is run until a
        // started-for-result intent appears.
        waitUntil("the login", () -> shadowOf(splash).peekNextStartedActivityForResult() != null);
        rememberQuestion(splash);
    }

    /**
     * Builds the SDK screen from the host's intent and waits for the yes button. It then checks
     * that the message is the two SDK strings with the masked number between them, and returns the
     * screen for the caller to answer.
     */
    private static LoginSDKMainActivity rememberQuestion(Activity host) throws InterruptedException {
        LoginSDKMainActivity sdk = sdkStartedBy(host);
        waitUntil("the remember-me question", () -> shown(sdk, ViewIds.rememberMeYesButton));
        assertEquals(sdk.getString(StringIds.rememberMeInfoPart1) + " 533*****21 " + sdk.getString(StringIds.rememberMeInfoPart2),
                text(sdk, ViewIds.rememberMeInformationText));
        return sdk;
    }
}
