/*
 * Walks SplashActivity from its licence screen onwards. Accepting the licence stores it and opens
 * a permission dialog with four rows. Confirming that dialog asks for a login with request code
 * 100, and a cancelled login still starts MainActivity marked as the first load. A second test
 * expects that tapping contractOkButton and then acceptButton finishes the splash with nothing
 * stored as licensed and the licence text still in its view.
 */
package com.almedor.MobilAsistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.almedor.MobilAsistan.util.LicencePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: the licence screen, the permission dialog, the login and the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void acceptedLicenceLeadsThroughPermissionsAndLoginToMainScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screen.settle(() -> splash.findViewById(R.id.licenceText) != null);
        // The first text on screen must begin with the licence string resource.
        assertTrue(Screen.texts(splash).get(0).startsWith(splash.getString(R.string.licenseString)));

        splash.findViewById(R.id.acceptButton).performClick();
        Screen.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The licence is stored by the time the permission dialog appears, before any permission
        // is settled.
        assertTrue(LicencePrefs.isLicenced(splash));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout rows = (LinearLayout) dialog.findViewById(R.id.permissionContainer);
        assertEquals(4, rows.getChildCount());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowActivity shadow = shadowOf(splash);
        Screen.settle(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        // The login is started for a result, and this is the request code it must carry.
        assertEquals(100, login.requestCode);

        // The user leaves the login screen: the app opens without a number.
        shadow.receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        Screen.settle(() -> shadow.peekNextStartedActivity() != null);
        Intent main = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity is opened with first_load set to true.
        assertTrue(main.getBooleanExtra("first_load", false));
    }

    @Test
    public void declinedLicenceClosesTheApp() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screen.settle(() -> splash.findViewById(R.id.contractOkButton) != null);
        View agree = splash.findViewById(R.id.contractOkButton);
        agree.performClick();
        splash.findViewById(R.id.acceptButton).performClick();
        Screen.settle(splash::isFinishing);
        // The licence check is made on the application context, so a stored flag would be found no
        // matter which context wrote it.
        assertTrue(!LicencePrefs.isLicenced(RuntimeEnvironment.getApplication()));
        assertNotNull(splash.findViewById(R.id.licenceText));
    }
}
