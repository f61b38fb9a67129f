/*
 * Counts launches in the private "apprater" preferences and shows a three-button rating dialog
 * once both the launch count and the days since the first launch reach their thresholds. Each
 * launch adds one to the count unless the dontshowagain flag is set, in which case appLaunched
 * returns before counting. The dialog's listeners share the editor created in appLaunched, and the
 * rate and no-thanks listeners set dontshowagain. rate sends a view intent for the store page.
 */
package app.rating;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

/**
 * Counts the app's launches and, after enough launches and days since the first one, asks the user
 * to rate the app in the store.
 */
public final class RatingPrompt
{
    static final int LAUNCHES_UNTIL_PROMPT = 5;
    static final long DAYS_UNTIL_PROMPT = 3;

    /** Called at each launch of the main screen; shows the prompt when it is due. */
    public static void appLaunched(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false))
        {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // A missing count reads as 0, so the first launch stores 1 and the fifth stores 5, meeting
        // LAUNCHES_UNTIL_PROMPT.
        long launchCount = prefs.getLong("launch_count", 0L) + 1;
        editor.putLong("launch_count", launchCount);
        long firstLaunch = prefs.getLong("date_firstlaunch", 0L);
        // 0 means no first launch is stored yet; NoThanksListener writes the current time here,
        // which restarts the wait.
        if (firstLaunch == 0L)
        {
            firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", firstLaunch);
        }
        // Committed before the check so the new count is kept whether or not the dialog appears.
        commitEditor(editor);
        // With a first launch at time T, the prompt is due from T + 3 × 86,400,000 ms, and it
        // shows again on each later launch while dontshowagain stays false.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * DateUtils.DAY_IN_MILLIS)
        {
            showRateDialog(context, editor);
        }
    }

    static void showRateDialog(Context context, SharedPreferences.Editor editor)
    {
        new AlertDialog.Builder(context)
                .setTitle(StringResources.dialog_title)
                .setMessage(StringResources.rate_message)
                .setPositiveButton(StringResources.rate, new RateListener(context, editor))
                .setNeutralButton(StringResources.later, new RemindLaterListener(editor))
                .setNegativeButton(StringResources.no_thanks, new NoThanksListener(editor))
                .show();
    }

    static void rate(Context context)
    {
        // If no app can handle the store intent, the exception is caught, so the calling listener
        // still saves its flag and dismisses the dialog.
        try
        {
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the context is not an activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW, new MarketUriProvider().getMarketUri(context))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        catch (ActivityNotFoundException e)
        {
        }
    }

    static void commitEditor(SharedPreferences.Editor editor)
    {
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
}
