/*
 * Handles the decline button of a rating dialog: it sets dontshowagain, clears remindmelater,
 * restarts the first-launch time and launch count, commits through RatingPrompt, then dismisses.
 */
package app.rating;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class NoThanksListener implements DialogInterface.OnClickListener
{
    final SharedPreferences.Editor editor;

    NoThanksListener(SharedPreferences.Editor editor)
    {
        this.editor = editor;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // With a null editor no preference is written, but the dialog is still dismissed.
        if(editor != null)
        {
            editor.putBoolean("dontshowagain", true);
            editor.putBoolean("remindmelater", false);
            editor.putLong("date_firstlaunch", System.currentTimeMillis());
            editor.putLong("launch_count", 0L);
            RatingPrompt.commitEditor(editor);
        }
        dialog.dismiss();
    }
}
