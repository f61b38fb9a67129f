package app.update;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which messages were already given, so each message comes once.
 */
class PreferenceStore {

    private final SharedPreferences prefs;

    PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("app_update", Context.MODE_PRIVATE);
    }

    boolean isMessageShown(String id) {
        return prefs.getBoolean("message_" + id, false);
    }

    void setMessageShown(String id) {
        prefs.edit().putBoolean("message_" + id, true).commit();
    }
}
