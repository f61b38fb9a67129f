/*
 * Exercises the SDK's password login over the AuthApi server. It covers wrong and right passwords,
 * remember-me on the next start, the captcha after repeated failures, changing a password by
 * choice or after it expires, the forgot-password SMS composer, and failing when the server cannot
 * be reached. Most tests chain the same steps: loginForm builds the SDK screen from the host's
 * intent, signIn types and presses sign-in, and dialogSays reads and closes the SDK's dialog.
 * LogoutTest reuses loginForm and signIn.
 */
package com.almedor.MobilAsistan.login;

import static com.almedor.MobilAsistan.login.LoginTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.almedor.MobilAsistan.util.PhoneUtil;
import com.sysabex.loginsdk.StringIds;
import com.sysabex.loginsdk.ViewIds;
import com.sysabex.loginsdk.activity.LoginSDKMainActivity;
import com.sysabex.loginsdk.config.SdkConfig;
import com.sysabex.loginsdk.helper.LoginSdkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AuthApi;

@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    @Before
    public void setUp() throws Exception {
        LoginTestSupport.setUp();
    }

    @Test
    public void wrongPasswordShowsTheErrorAndTheRightOneLogsIn() throws Exception {
        Host host = host();
        Outcome outcome = new Outcome();
        LoginHelper.startLogin(host, LoginProvider.genericLogin(), outcome);
        LoginSDKMainActivity sdk = loginForm(host);

        // The number is typed with a leading 0, yet the final assertion expects PhoneUtil to hold
        // the ten digits without it.
        signIn(sdk, "05321234567", "yanlis99");
        dialogSays(sdk, StringIds.loginInvalidCredentials);
        // A refused password keeps the SDK screen open, so the same screen is used for the second
        // try.
        assertFalse(sdk.isFinishing());

        signIn(sdk, "05321234567", "sifre123");
        loginEnds(host, sdk, outcome);
        assertTrue(shadowOf(sdk).getResultIntent().getBooleanExtra("success", false));
        assertEquals(1, outcome.successes);
        assertEquals("5321234567", PhoneUtil.getMsisdn());
    }

    @Test
    public void rememberMeLogsInOnTheNextStartWithoutThePassword() throws Exception {
        Host host = host();
        LoginHelper.startLogin(host, LoginProvider.genericLogin(), new Outcome());
        LoginSDKMainActivity sdk = loginForm(host);
        // Remember-me is ticked before signing in, so the next start can log in with the token.
        click(sdk, ViewIds.checkBoxNormalLoginRememberMe);
        signIn(sdk, "5321234567", "sifre123");
        waitUntil("the login to end", sdk::isFinishing);
        deliverResult(host, sdk);
        waitUntil("the number", () -> PhoneUtil.getMsisdn() != null);
        // Clearing the number means the final check passes only if the remembered login sets it
        // again.
        PhoneUtil.setMsisdn(null);

        Host nextStart = host();
        Outcome outcome = new Outcome();
        LoginHelper.startLogin(nextStart, LoginProvider.genericLogin(), outcome);
        LoginSDKMainActivity again = sdkStartedBy(nextStart);
        // With the remembered token, the SDK screen finishes by itself and no form is shown.
        waitUntil("the remembered login", again::isFinishing);
        Intent result = shadowOf(again).getResultIntent();
        assertEquals("TcellLoginTypeRememberMe", result.getStringExtra("loginType"));
        assertNotNull(result.getStringExtra("authToken"));
        deliverResult(nextStart, again);
        waitUntil("the number", () -> outcome.successes + outcome.failures > 0);
        assertEquals(1, outcome.successes);
        assertEquals("5321234567", PhoneUtil.getMsisdn());
    }

    @Test
    public void captchaIsAskedAfterRepeatedFailures() throws Exception {
        Host host = host();
        Outcome outcome = new Outcome();
        LoginHelper.startLogin(host, LoginProvider.genericLogin(), outcome);
        LoginSDKMainActivity sdk = loginForm(host);
        // The first two wrong passwords give the plain error and no captcha yet.
        for (int i = 0; i < 2; i++) {
            signIn(sdk, "5337654321", "yanlis99");
            dialogSays(sdk, StringIds.loginInvalidCredentials);
            assertFalse(shown(sdk, ViewIds.linearLloginPasswordCaptcha));
        }
        signIn(sdk, "5337654321", "yanlis99");
        // The third failure's message is not checked. Closing it leads to the captcha area.
        dialogMessage();
        closeDialog();
        waitForCaptchaImage(sdk);

        // The right password alone is no longer enough
        signIn(sdk, "5337654321", "parola77");
        dialogSays(sdk, StringIds.loginCaptchaRequired);
        waitForCaptchaImage(sdk);
        // The captcha's answer is read from AuthApi by the SDK's session id. The wrong answer is
        // 0000, or 1111 when the real answer is 0000.
        String captcha = AuthApi.captchaText(SdkConfig.getInstance().getSessionId());
        type(sdk, ViewIds.editTextCaptcha, captcha.equals("0000") ? "1111" : "0000");
        signIn(sdk, "5337654321", "parola77");
        dialogSays(sdk, StringIds.loginInvalidCaptcha);

        // A refused captcha brings a new image, so its answer is read again once the image shows.
        waitForCaptchaImage(sdk);
        type(sdk, ViewIds.editTextCaptcha, AuthApi.captchaText(SdkConfig.getInstance().getSessionId()));
        signIn(sdk, "5337654321", "parola77");
        loginEnds(host, sdk, outcome);
        assertEquals("5337654321", PhoneUtil.getMsisdn());
    }

    @Test
    public void changePasswordRefusesAMismatchThenChangesIt() throws Exception {
        Host host = host();
        Outcome outcome = new Outcome();
        LoginHelper.startLogin(host, LoginProvider.genericLogin(), outcome);
        LoginSDKMainActivity sdk = loginForm(host);
        // The same button id opens the change form here and submits it below; view() only looks in
        // the top screen.
        click(sdk, ViewIds.buttonChangePassword);
        waitUntil("the change password form", () -> shown(sdk, ViewIds.editTextChangePassNewRe));

        type(sdk, ViewIds.editTextChangePassMsisdn, "05321234567");
        type(sdk, ViewIds.editTextChangePassOld, "sifre123");
        type(sdk, ViewIds.editTextChangePassNew, "yenisifre1");
        // A retyped password that does not match is refused with the mismatch message.
        type(sdk, ViewIds.editTextChangePassNewRe, "yenisifre2");
        click(sdk, ViewIds.buttonChangePassword);
        dialogSays(sdk, StringIds.changePassword_passwordMatch);

        type(sdk, ViewIds.editTextChangePassNewRe, "yenisifre1");
        click(sdk, ViewIds.buttonChangePassword);
        dialogSays(sdk, StringIds.changePassword_Success);

        // Back returns from the change form to the login form on the same SDK screen.
        sdk.onBackPressed();
        waitUntil("the login form", () -> shown(sdk, ViewIds.buttonNormalLoginSignIn));
        // After the change, the old password is refused.
        signIn(sdk, "05321234567", "sifre123");
        dialogSays(sdk, StringIds.loginInvalidCredentials);
        signIn(sdk, "05321234567", "yenisifre1");
        loginEnds(host, sdk, outcome);
        assertEquals(1, outcome.successes);
    }

    @Test
    public void anExpiredPasswordLeadsToChangingIt() throws Exception {
        Host host = host();
        LoginHelper.startLogin(host, LoginProvider.genericLogin(), new Outcome());
        LoginSDKMainActivity sdk = loginForm(host);
        // The test expects this account's password to be expired, and the SDK to report that and
        // then open the change form.
        signIn(sdk, "5449876543", "eskisifre");
        dialogSays(sdk, StringIds.loginPasswordExpired);
        waitUntil("the change password form", () -> shown(sdk, ViewIds.editTextChangePassNewRe));

        type(sdk, ViewIds.editTextChangePassMsisdn, "5449876543");
        type(sdk, ViewIds.editTextChangePassOld, "eskisifre");
        type(sdk, ViewIds.editTextChangePassNew, "tazesifre7");
        type(sdk, ViewIds.editTextChangePassNewRe, "tazesifre7");
        click(sdk, ViewIds.buttonChangePassword);
        dialogSays(sdk, StringIds.changePassword_Success);
        sdk.onBackPressed();
        waitUntil("the login form", () -> shown(sdk, ViewIds.buttonNormalLoginSignIn));
        signIn(sdk, "5449876543", "tazesifre7");
        waitUntil("the login to end", sdk::isFinishing);
        assertTrue(shadowOf(sdk).getResultIntent().getBooleanExtra("success", false));
    }

    @Test
    public void aChangePasswordMessageReadAsLatin1IsRepaired() throws Exception {
        String message = "Yeni şifre eskisiyle aynı olamaz.";
        // Encoding as UTF-8 and decoding as ISO-8859-1 produces the garbled text. fixUtf8Encoding
        // has to undo that, and must leave a string that is already correct unchanged.
        assertEquals(message, LoginSdkUtils.fixUtf8Encoding(new String(message.getBytes("UTF-8"), "ISO-8859-1")));
        assertEquals(message, LoginSdkUtils.fixUtf8Encoding(message));
    }

    @Test
    public void forgotPasswordOpensTheSmsComposer() throws Exception {
        Host host = host();
        LoginHelper.startLogin(host, LoginProvider.genericLogin(), new Outcome());
        LoginSDKMainActivity sdk = loginForm(host);
        assertFalse(shown(sdk, ViewIds.buttonTakePassword));
        click(sdk, ViewIds.buttonForgotPassword);
        // The SMS composer is started by the SDK screen, not the host, so its intent is read from
        // sdk.
        Intent sms = shadowOf(sdk).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:2222", sms.getDataString());
        assertEquals("SIFRE", sms.getStringExtra("sms_body"));
    }

    @Test
    public void anUnreachableServerFailsTheLogin() throws Exception {
        // Set after LoginTestSupport.setUp, replacing the running server's address, so the SDK's
        // request for the app config fails and the screen finishes with that message.
        System.setProperty("mobilasistan.server", "http://127.0.0.1:1");
        Host host = host();
        Outcome outcome = new Outcome();
        LoginHelper.startLogin(host, LoginProvider.genericLogin(), outcome);
        LoginSDKMainActivity sdk = sdkStartedBy(host);
        waitUntil("the login to end", sdk::isFinishing);
        assertEquals("getappconfig Failed", shadowOf(sdk).getResultIntent().getStringExtra("message"));
        deliverResult(host, sdk);
        // The failure reaches the callback exactly once, with no success.
        assertEquals(1, outcome.failures);
        assertEquals(0, outcome.successes);
    }

    /**
     * The sign-in button is the sign that the password form is showing.
     */
    static LoginSDKMainActivity loginForm(Activity host) throws InterruptedException {
        LoginSDKMainActivity sdk = sdkStartedBy(host);
        waitUntil("the login form", () -> shown(sdk, ViewIds.buttonNormalLoginSignIn));
        return sdk;
    }

    /**
     * A null number leaves the number field as it is. The password is always typed, and click
     * asserts that sign-in is shown before pressing it.
     */
    static void signIn(LoginSDKMainActivity sdk, String msisdn, String password) {
        if (msisdn != null) {
            type(sdk, ViewIds.editTextNormalLoginMsisdn, msisdn);
        }
        type(sdk, ViewIds.editTextNormalLoginPassword, password);
        click(sdk, ViewIds.buttonNormalLoginSignIn);
    }

    /** The SDK's dialog shows the message; the user closes it. */
    private static void dialogSays(LoginSDKMainActivity sdk, int message) throws InterruptedException {
        // dialogMessage waits until a dialog with the SDK's message view is showing, so this works
        // even though the answer arrives over HTTP.
        assertEquals(sdk.getString(message), dialogMessage());
        closeDialog();
    }

    private static void waitForCaptchaImage(LoginSDKMainActivity sdk) throws InterruptedException {
        // Waits for both the captcha area and an image in it, because the area can show before its
        // image has been set.
        waitUntil("the captcha image", () -> shown(sdk, ViewIds.linearLloginPasswordCaptcha)
                && ((ImageView) view(sdk, ViewIds.imageviewloginPasswordCaptcha)).getDrawable() != null);
    }
}
