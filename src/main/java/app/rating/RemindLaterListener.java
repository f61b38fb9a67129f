/*
 * Handles the later button of a rating dialog: it restarts the launch window with the current time
 * and a zero count, sets remindmelater, clears dontshowagain, commits through RatingPrompt, then
 * dismisses.
 */
package app.rating;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class RemindLaterListener implements DialogInterface.OnClickListener
{
    final SharedPreferences.Editor editor;

    RemindLaterListener(SharedPreferences.Editor editor)
    {
        this.editor = editor;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // A null editor skips every write; dismissal still happens.
        if(editor != null)
        {
            editor.putLong("date_firstlaunch", System.currentTimeMillis());
            editor.putLong("launch_count", 0L);
            editor.putBoolean("remindmelater", true);
            editor.putBoolean("dontshowagain", false);
            RatingPrompt.commitEditor(editor);
        }
        dialog.dismiss();
    }
}
