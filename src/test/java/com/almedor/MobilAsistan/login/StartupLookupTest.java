/*
 * Runs one whole start under Robolectric: a StandInServer is started first, the licence flag, four
 * runtime permissions and an empty ContactsManager account list are set, and then the splash
 * screen is built. The splash launches the login SDK for a result; the test signs in through the
 * SDK's form and hands the SDK's result back to the splash. It then checks the next activity the
 * splash starts, the stored number and the accounts put into the ContactsManager singleton. The
 * server is stopped in finally, so it stops even when an assertion fails.
 */
package com.almedor.MobilAsistan.login;

import static com.almedor.MobilAsistan.login.LoginTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.SplashActivity;
import com.almedor.MobilAsistan.util.LicencePrefs;
import com.almedor.MobilAsistan.util.PhoneUtil;
import com.matriksdata.core.ContactsManager;
import com.sysabex.loginsdk.ViewIds;
import com.sysabex.loginsdk.activity.LoginSDKMainActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;

/**
 * The start of a user who has accepted the licence and granted the permissions: the login, then the
 * customer's addresses looked up by the number, then the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupLookupTest {

    @Test
    public void loginLooksTheCustomerUpBeforeTheMainScreen() throws Exception {
        LoginTestSupport.setUp();
        StandInServer server = StandInServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            LicencePrefs.setLicenced(app, true);
            // These grants, together with the licence flag above, set up the user the class
            // comment describes.
            shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG);
            // The list is cleared, so the final assertion passes only if this run's lookup fills
            // it again.
            ContactsManager.getInstance().customerAccounts = null;
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ShadowActivity shadow = shadowOf(splash);
            // The splash starts the SDK with startActivityForResult; peeking leaves that start
            // queued for sdkStartedBy to read.
            waitUntil("the login screen", () -> shadow.peekNextStartedActivityForResult() != null);
            LoginSDKMainActivity sdk = sdkStartedBy(splash);
            shadow.getNextStartedActivity(); // the login screen's own start
            waitUntil("the login form", () -> shown(sdk, ViewIds.buttonNormalLoginSignIn));
            // The number is typed with its leading 0, and the check below expects "5321234567", so
            // the stored MSISDN is the same digits without that 0.
            PasswordLoginTest.signIn(sdk, "05321234567", "sifre123");
            waitUntil("the login to end", sdk::isFinishing);
            // This runs only once the SDK is finishing; the main-screen start checked below is
            // expected only after the splash has the login result.
            deliverResult(splash, sdk);

            waitUntil("the main screen", () -> shadow.peekNextStartedActivity() != null);
            Intent main = shadow.getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals("5321234567", PhoneUtil.getMsisdn());
            JSONArray accounts = ContactsManager.getInstance().customerAccounts;
            // The lookup must fill both accounts in this order, each object with text before
            // account_id, and the Turkish İ must come through unchanged.
            assertEquals("[{\"text\":\"Evim\",\"account_id\":9001},{\"text\":\"İşim\",\"account_id\":9002}]",
                    accounts.toString());
        } finally {
            server.stop();
        }
    }
}
