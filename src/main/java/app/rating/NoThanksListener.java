package app.rating;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class NoThanksListener implements DialogInterface.OnClickListener
{
    final SharedPreferences.Editor editor;

    NoThanksListener(SharedPreferences.Editor editor_)
    {
        editor = editor_;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        if(editor != null)
        {
            // Sets dontshowagain, clears remindmelater and resets the launch counters. This
            // listener never opens the rating page itself.
            editor.putBoolean("dontshowagain", true);
            editor.putBoolean("remindmelater", false);
            long l = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", l);
            editor.putLong("launch_count", 0L);
            RatingPrompt.commitEditor(editor);
        }
        dialog.dismiss();
    }
}
