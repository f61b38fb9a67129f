/*
 * Runs RatingPrompt.appLaunched on a Robolectric activity and checks, through the "apprater"
 * preferences, when its prompt appears and what each of its three buttons stores. Tests write
 * launch_count and date_firstlaunch directly to make the prompt due, then press a button and check
 * the flags and any activity started.
 */
package app.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rating prompt as the main screen's start runs it, and its three buttons. */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    private static final long DAY = 24L * 60 * 60 * 1000;
    private Activity activity;
    private SharedPreferences prefs;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);
    }

    private AlertDialog launch() {
        // Reset first, so a dialog left from an earlier launch is not returned as this launch's.
        ShadowAlertDialog.reset();
        RatingPrompt.appLaunched(activity);
        // Idling the main looper runs any work appLaunched posted before the latest dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private AlertDialog promptDue() {
        // With four launches stored this call is the fifth, and a first launch four days back is
        // past the three-day wait.
        prefs.edit().putLong("launch_count", 4).putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DAY).commit();
        AlertDialog dialog = launch();
        assertNotNull(dialog);
        return dialog;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void promptComesAfterFiveLaunchesOnceThreeDaysHavePassed() {
        // Nothing has set the first launch days back yet, so none of these five launches may show
        // the prompt.
        for (int i = 0; i < 5; i++) {
            assertNull(launch());
        }
        prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DAY).commit();
        AlertDialog dialog = launch();
        assertNotNull(dialog);
        assertEquals(activity.getString(StringResources.rate), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(activity.getString(StringResources.later), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals(activity.getString(StringResources.no_thanks), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void rateOpensTheStoreAndStopsThePrompt() {
        click(promptDue(), DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertTrue(prefs.getBoolean("dontshowagain", false));
        // Count and age are both past the thresholds again, so only the dontshowagain flag can
        // keep this launch quiet.
        prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DAY).putLong("launch_count", 10).commit();
        assertNull(launch());
    }

    @Test
    public void laterStartsTheCountAgainAndNoThanksStopsThePromptWithoutTheStore() {
        click(promptDue(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, prefs.getLong("launch_count", -1));
        assertTrue(prefs.getBoolean("remindmelater", false));
        // Later also restarts the day window: the first launch is rewritten to within the last
        // day.
        assertTrue(prefs.getLong("date_firstlaunch", 0) > System.currentTimeMillis() - DAY);
        assertNull(launch());

        // promptDue seeds the counters again, so the prompt returns even after Later.
        click(promptDue(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs.getBoolean("dontshowagain", false));
        assertFalse(prefs.getBoolean("remindmelater", true));
        // Unlike Rate, No thanks starts no activity, so no store page opens.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }
}
