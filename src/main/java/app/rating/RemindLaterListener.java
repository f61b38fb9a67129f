package app.rating;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class RemindLaterListener implements DialogInterface.OnClickListener
{
    final SharedPreferences.Editor editor;

    RemindLaterListener(SharedPreferences.Editor editor_)
    {
        editor = editor_;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        if(editor != null)
        {
            // Resets the first-launch time to now and the launch count to zero, and clears
            // dontshowagain. Nothing is saved when editor is null.
            Long l = Long.valueOf(System.currentTimeMillis());
            editor.putLong("date_firstlaunch", l.longValue());
            editor.putLong("launch_count", 0L);
            editor.putBoolean("remindmelater", true);
            editor.putBoolean("dontshowagain", false);
            RatingPrompt.commitEditor(editor);
        }
        dialog.dismiss();
    }
}
