/*
 * Handles the rate button of a rating dialog: it calls RatingPrompt.rate with the stored context,
 * then stores dontshowagain as true if an editor was given, and dismisses.
 */
package app.rating;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class RateListener implements DialogInterface.OnClickListener
{
    final Context context;
    final SharedPreferences.Editor editor;

    RateListener(Context context, SharedPreferences.Editor editor) {
        this.context = context;
        this.editor = editor;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Rating runs before the preference write and also when no editor was supplied.
        RatingPrompt.rate(this.context);
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            RatingPrompt.commitEditor(editor);
        }
        dialog.dismiss();
    }
}
