/*
 * Drives the OTP login (AuthApi loginType "1") and the e-mail login (loginType "3") from number
 * entry to the result. Both go through codeSentTo, which types NUMBER and waits for the four code
 * boxes. code reads the code from the last SMS AuthApi recorded, and enterCode types it one digit
 * per box. The OTP test also sends a wrong code and lets the three-minute timer run out so it can
 * resend. The e-mail test opens the mailed link over HTTP before confirming.
 */
package com.almedor.MobilAsistan.login;

import static com.almedor.MobilAsistan.login.LoginTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.almedor.MobilAsistan.util.PhoneUtil;
import com.sysabex.loginsdk.StringIds;
import com.sysabex.loginsdk.ViewIds;
import com.sysabex.loginsdk.activity.LoginSDKMainActivity;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AuthApi;

/** The OTP and e-mail logins, which the app config's loginType selects. */
@RunWith(RobolectricTestRunner.class)
public class OtpLoginTest {

    private static final String NUMBER = "5321234567";

    @Before
    public void setUp() throws Exception {
        LoginTestSupport.setUp();
    }

    @Test
    public void otpLoginRefusesAWrongCodeResendsAndTakesTheRightOne() throws Exception {
        // Set before the host starts the login, because the app config's loginType is what selects
        // this flow.
        AuthApi.setLoginType(LoginHelper.APP_ID, "1");
        Host host = host();
        Outcome outcome = new Outcome();
        LoginHelper.startLogin(host, LoginProvider.genericLogin(), outcome);
        LoginSDKMainActivity sdk = codeSentTo(host);

        String first = code();
        // Any code other than the real one is wrong: 0000, or 1111 when the real code is 0000.
        enterCode(sdk, first.equals("0000") ? "1111" : "0000");
        assertEquals("Doğrulama kodu hatalı.", dialogMessage());
        closeDialog();

        // After three minutes the boxes give way to the resend button
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals("00:00", text(sdk, ViewIds.lsdkTextViewTimer));
        assertFalse(shown(sdk, ViewIds.lsdkEditTextOtp1));
        click(sdk, ViewIds.lsdkButtonReSend);
        // The resend asks for a new code, so the code() call below reads the newer SMS.
        waitUntil("the boxes again", () -> shown(sdk, ViewIds.lsdkEditTextOtp1));
        assertFalse(shown(sdk, ViewIds.lsdkButtonReSend));

        enterCode(sdk, code());
        loginEnds(host, sdk, outcome);
        assertEquals(1, outcome.successes);
        assertEquals(NUMBER, PhoneUtil.getMsisdn());
    }

    @Test
    public void emailLoginConfirmsTheAddressAfterTheOtp() throws Exception {
        AuthApi.setLoginType(LoginHelper.APP_ID, "3");
        Host host = host();
        Outcome outcome = new Outcome();
        LoginHelper.startLogin(host, LoginProvider.genericLogin(), outcome);
        LoginSDKMainActivity sdk = codeSentTo(host);
        enterCode(sdk, code());
        waitUntil("the e-mail form", () -> shown(sdk, ViewIds.textViewDescription));
        // The e-mail form puts the verified number before the SDK's description text.
        assertEquals(NUMBER + " " + sdk.getString(StringIds.lsdk_mail_description), text(sdk, ViewIds.textViewDescription));

        // The number form and the e-mail form use the same field and button ids.
        type(sdk, ViewIds.lsdkEditTextEmail, "ayse.yeni@example.com");
        click(sdk, ViewIds.lsdkButtonRememberMe);
        assertTrue(dialogMessage().contains("bağlantı"));
        // The user follows the link in the mail, then confirms in the dialog
        String link = AuthApi.lastMessage("ayse.yeni@example.com");
        // The mailed link is a path on the server, so it is joined to the server's address.
        // Reading the whole answer makes sure the request has completed before the dialog is
        // confirmed.
        try (InputStream in = new URL(System.getProperty("mobilasistan.server") + link).openStream()) {
            in.readAllBytes();
        }
        closeDialog();
        loginEnds(host, sdk, outcome);
        assertEquals(NUMBER, PhoneUtil.getMsisdn());
    }

    private static LoginSDKMainActivity codeSentTo(Host host) throws InterruptedException {
        LoginSDKMainActivity sdk = sdkStartedBy(host);
        // The first form takes the number in the field with the e-mail id.
        waitUntil("the number form", () -> shown(sdk, ViewIds.lsdkEditTextEmail));
        type(sdk, ViewIds.lsdkEditTextEmail, NUMBER);
        click(sdk, ViewIds.lsdkButtonRememberMe);
        waitUntil("the code form", () -> shown(sdk, ViewIds.lsdkEditTextOtp1));
        assertEquals(NUMBER, text(sdk, ViewIds.lsdkTextViewMsisdn));
        return sdk;
    }

    /** The code in the last SMS to the number. */
    private static String code() {
        String sms = AuthApi.lastMessage(NUMBER);
        // The code is the last four characters of the SMS.
        return sms.substring(sms.length() - 4);
    }

    /** Types one digit a box; the fourth sends the code. */
    private static void enterCode(LoginSDKMainActivity sdk, String code) {
        int[] boxes = {ViewIds.lsdkEditTextOtp1, ViewIds.lsdkEditTextOtp2, ViewIds.lsdkEditTextOtp3, ViewIds.lsdkEditTextOtp4};
        for (int i = 0; i < 4; i++) {
            type(sdk, boxes[i], code.substring(i, i + 1));
        }
        // Typing the fourth digit sends the code, and idling lets the SDK act on it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
