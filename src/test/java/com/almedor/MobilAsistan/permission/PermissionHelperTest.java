/*
 * Tests PermissionHelper on a bare BaseActivity subclass. Each test builds a PermissionRequest,
 * lets the helper ask or not ask through Robolectric's shadow activity, and then plays Android's
 * answer by calling onRequestPermissionsResult with the request code and permissions the shadow
 * recorded. Listener calls are collected as words in heard, so a test can check both their order
 * and their count. Dialogs are taken from ShadowAlertDialog, and the main looper is idled after a
 * dialog button click so that work posted by the click runs before the checks.
 */
package com.almedor.MobilAsistan.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import com.almedor.MobilAsistan.BaseActivity;
import com.almedor.MobilAsistan.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Requests built as the actions build them, answered through BaseActivity.onRequestPermissionsResult
 * as Android answers them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionHelperTest {

    /**
     * An empty public static subclass lets Robolectric build a BaseActivity that adds no behaviour
     * of its own.
     */
    public static class HostActivity extends BaseActivity {
    }

    private HostActivity activity;
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     */
    private final List<String> heard = new ArrayList<>();

    private final PermissionListener listener = new PermissionListener() {
        @Override
        public void permisionGranted() {
            heard.add("granted");
        }

        @Override
        public void permisionDenied() {
            heard.add("denied");
        }
    };

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it is ready to request
        // permissions and show dialogs.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    private PermissionRequest callRequest() {
        return new PermissionRequest.Builder(activity)
                .setListener(listener)
                .setPermission(Manifest.permission.CALL_PHONE)
                .setRationale("Arama yapabilmem için bu izne onay vermeniz gerekmektedir.")
                .build();
    }

    /**
     * Must follow a request: with none recorded, getLastRequestedPermission gives null, as the
     * second test shows. The single-element result array fits only a request for one permission.
     */
    private void answer(int result) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{result});
    }

    @Test
    public void singleRequestIsAskedWithCodeZeroAndTheAnswerReachesTheListener() {
        PermissionHelper.handleSinglePermission(callRequest());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // A single request goes out with request code 0, and the listener is not called until an
        // answer comes.
        assertEquals(0, asked.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        assertTrue(heard.isEmpty());

        answer(PackageManager.PERMISSION_DENIED);
        // The same recorded request is answered twice, and the listener hears each answer in turn,
        // giving denied and then granted.
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of("denied", "granted"), heard);
    }

    @Test
    public void grantedPermissionRunsTheListenerAtOnceAndARationaleWaitsForOk() {
        // With the permission already granted, the helper calls the listener at once and never
        // asks Android.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        PermissionHelper.handleSinglePermission(callRequest());
        assertEquals(List.of("granted"), heard);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        // After the grant is taken back and a rationale is forced, the helper shows the rationale
        // dialog first and asks for the permission only after OK is pressed.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        PermissionHelper.handleSinglePermission(callRequest());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the OK click posted; only then is the CALL_PHONE request recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void multiplePermissionDialogAsksRowByRowAndContinues() {
        // Contacts is granted beforehand, so row 0 should open in the granted state and row 1 in
        // the request state.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        final boolean[] continued = {false};
        // The arrays go by position: permission i pairs with short name i and rationale i, for
        // example READ_SMS with "SMS" and "sms".
        PermissionRequest request = new PermissionRequest.Builder(activity)
                .setPermission(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS)
                .setPermissionShortName("REHBER", "SMS")
                .setRationale("rehber", "sms")
                .build();
        PermissionHelper.handleMultiplePermissions(request, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                continued[0] = true;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog holds one row per permission, in the order given to setPermission.
        LinearLayout rows = (LinearLayout) dialog.findViewById(R.id.permissionContainer);
        assertEquals(2, rows.getChildCount());
        Button contacts = (Button) rows.getChildAt(0).findViewById(R.id.requestPermissionBtn);
        Button sms = (Button) rows.getChildAt(1).findViewById(R.id.requestPermissionBtn);
        // The granted text is built before the click so it can be compared with the button once
        // the answer has come.
        String grantedSms = activity.getString(R.string.str_permission_granted, "SMS");
        assertEquals(activity.getString(R.string.str_permission_granted, "REHBER"), contacts.getText().toString());
        assertEquals(activity.getString(R.string.str_permission_request, "SMS"), sms.getText().toString());

        sms.performClick();
        assertEquals(Manifest.permission.READ_SMS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // A granted answer to the row's request changes that row's button to the granted text.
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(grantedSms, sms.getText().toString());

        // The positive button passes control to the OnClickListener given to
        // handleMultiplePermissions; idling lets it run before the flag is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(continued[0]);
    }
}
