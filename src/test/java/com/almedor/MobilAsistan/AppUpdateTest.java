/*
 * Tests the start-up update check end to end under Robolectric. Each test gets a new StandInServer
 * and a bare Activity, sets the installed versionCode through the package manager shadow, and
 * calls AppUpdateListener.check. It then polls with await, because the answers arrive on the
 * server's threads. One test follows an offered update through the yes button to an install intent
 * and a downloaded package in the cache. The others expect either a store message shown once or
 * nothing, which they recognise by the listener's "No update" debug log.
 */
package com.almedor.MobilAsistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import standin.StandInServer;

/** The start-up update check against the stand-in server's update configuration. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private StandInServer server;
    private Activity activity;

    @Before
    public void start() throws Exception {
        // Each test gets its own server, and stop() ends it after every test, so no server state
        // carries from one test to the next.
        server = StandInServer.start(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void updateIsOfferedAndItsPackageDownloadedOnYes() throws Exception {
        // Sets the version the app reads as installed. With 10, the configuration offers version
        // 11, as the dialog text and the downloaded package below confirm.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 10;
        AppUpdateListener.check(activity);
        final AlertDialog dialog = await(new Callable<AlertDialog>() {
            public AlertDialog call() {
                return ShadowAlertDialog.getLatestAlertDialog();
            }
        });
        String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // Passing the text as the assertion message makes a failure show the dialog's actual
        // wording.
        assertTrue(text, text.contains("version 11"));

        // The yes click starts the download, and the install intent is only started once it ends,
        // so a second await is needed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = await(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(activity.getApplication()).getNextStartedActivity();
            }
        });
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(activity.getCacheDir(), "update/update.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            String content = new String(zip.getInputStream(zip.getEntry("stand-in.txt")).readAllBytes(), "UTF-8");
            assertTrue(content, content.contains("versionCode=11"));
        }
    }

    @Test
    public void theLatestVersionGetsNothing() throws Exception {
        // With no versionCode set, the installed version counts as current, so the check must end
        // silently.
        checkedWithNothingShown();
    }

    @Test
    public void filtersExcludeTheUpdateForThisVersionAndTheMessageComesOnce() throws Exception {
        // Version 8 is excluded by the configuration's filters, so instead of an update offer the
        // check shows a fixed store message.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 8;

        AppUpdateListener.check(activity);
        AlertDialog dialog = await(new Callable<AlertDialog>() {
            public AlertDialog call() {
                return ShadowAlertDialog.getLatestAlertDialog();
            }
        });
        assertEquals("This version can no longer be updated; get the new Mobil Asistan from the store.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clears the recorded dialogs so that the assertNull in the second check sees only what
        // that check showed.
        ShadowAlertDialog.reset();

        // A second check on the same version must show nothing, which proves the store message
        // appears only once.
        checkedWithNothingShown();
    }

    /**
     * The "No update" debug log marks the end of the check, so the absence of a dialog is asserted
     * only after the check has really finished.
     */
    private void checkedWithNothingShown() throws Exception {
        AppUpdateListener.check(activity);
        await(new Callable<Object>() {
            public Object call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppUpdateListener")) {
                    if (item.type == Log.DEBUG && item.msg.equals("No update")) return item;
                }
                return null;
            }
        });
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Runs the main looper until the condition gives a value (the server answers on its own threads). */
    private static <T> T await(Callable<T> condition) throws Exception {
        // 500 rounds with 20 ms sleeps allow about ten seconds before "timed out". Each round
        // first idles the main looper so that posted callbacks run. A null result means the
        // condition is not met yet.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null) return value;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
