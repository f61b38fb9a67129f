/*
 * Logs out after a remembered password login and checks what the next start offers. That is the
 * login form with the number masked, a forgot-user button, and a take-password button that gets a
 * new password sent by SMS. The third test logs out from MainActivity and logs in again through
 * showForceLogin. It checks that the logout's callback ran once and is not run again by that
 * login. rememberedLoginThenLogout holds the shared steps and waits for AuthApi to drop the token
 * before the next start.
 */
package com.almedor.MobilAsistan.login;

import static com.almedor.MobilAsistan.login.LoginTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.util.PhoneUtil;
import com.sysabex.loginsdk.StringIds;
import com.sysabex.loginsdk.ViewIds;
import com.sysabex.loginsdk.activity.LoginSDKMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AuthApi;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    public void setUp() throws Exception {
        LoginTestSupport.setUp();
    }

    @Test
    public void logoutEndsTheRememberedLogin() throws Exception {
        LoginSDKMainActivity form = rememberedLoginThenLogout();
        // The next start's form keeps the remembered number, masked to its first three and last
        // two digits: 5321234567 shows as 532*****67.
        assertEquals("532*****67", text(form, ViewIds.editTextNormalLoginMsisdn));
        assertTrue(shown(form, ViewIds.buttonNormalLoginForgotUser));
    }

    @Test
    public void takePasswordSendsANewPasswordBySms() throws Exception {
        LoginSDKMainActivity form = rememberedLoginThenLogout();
        // After a logout the form offers take-password in place of forgot-password.
        assertFalse(shown(form, ViewIds.buttonForgotPassword));
        click(form, ViewIds.buttonTakePassword);
        assertEquals(form.getString(StringIds.changePassServiceOnSuccess), dialogMessage());
        closeDialog();
        // Once the password has been sent, the button stays disabled.
        assertFalse(view(form, ViewIds.buttonTakePassword).isEnabled());

        // The new password is taken as the last space-separated word of the SMS that AuthApi
        // recorded for the number.
        String sms = AuthApi.lastMessage("5321234567");
        String password = sms.substring(sms.lastIndexOf(' ') + 1);
        // A null number leaves the masked number already in the form, so only the password is
        // typed.
        PasswordLoginTest.signIn(form, null, password);
        waitUntil("the login to end", form::isFinishing);
        assertTrue(org.robolectric.Shadows.shadowOf(form).getResultIntent().getBooleanExtra("success", false));
    }

    @Test
    public void theMainScreensLoginAfterALogoutKeepsTheNumber() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Outcome loggedOut = new Outcome();
        LoginHelper.logout(main, loggedOut);
        // The logout's SDK screen is built and its result handed straight back; deliverResult
        // asserts that the screen has already finished.
        deliverResult(main, sdkStartedBy(main));
        main.showForceLogin();
        // After showForceLogin, the test expects the main screen to start the password form for a
        // result.
        LoginSDKMainActivity sdk = PasswordLoginTest.loginForm(main);
        PasswordLoginTest.signIn(sdk, "5321234567", "sifre123");
        waitUntil("the login to end", sdk::isFinishing);
        deliverResult(main, sdk);
        // The number is set only after the result is delivered and handled, so it is waited for
        // rather than read at once.
        waitUntil("the number", () -> "5321234567".equals(PhoneUtil.getMsisdn()));
        // The logout's callback (the settings clear the number in it) is not called by the login
        assertEquals(1, loggedOut.successes);
    }

    /** Logs in with remember-me, logs out, and returns the login form of the next start. */
    private static LoginSDKMainActivity rememberedLoginThenLogout() throws Exception {
        Host host = host();
        LoginHelper.startLogin(host, LoginProvider.genericLogin(), new Outcome());
        LoginSDKMainActivity sdk = PasswordLoginTest.loginForm(host);
        click(sdk, ViewIds.checkBoxNormalLoginRememberMe);
        PasswordLoginTest.signIn(sdk, "5321234567", "sifre123");
        waitUntil("the login to end", sdk::isFinishing);
        deliverResult(host, sdk);
        waitUntil("the number", () -> PhoneUtil.getMsisdn() != null);

        Outcome loggedOut = new Outcome();
        LoginHelper.logout(host, loggedOut);
        LoginSDKMainActivity logout = sdkStartedBy(host);
        // The logout screen finishes during its setup, without any user action.
        assertTrue(logout.isFinishing());
        deliverResult(host, logout);
        assertEquals(1, loggedOut.successes);
        // The token is invalidated in the background once the SDK screen has closed
        waitUntil("the token to be invalidated", () -> !AuthApi.rememberMeTokenLive("5321234567"));

        // A new host stands for the next start. With the token gone, the SDK shows the password
        // form instead of logging in by itself.
        Host nextStart = host();
        LoginHelper.startLogin(nextStart, LoginProvider.genericLogin(), new Outcome());
        return PasswordLoginTest.loginForm(nextStart);
    }
}
