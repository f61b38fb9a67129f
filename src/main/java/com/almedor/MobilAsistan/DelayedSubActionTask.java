/*
 * Timer task that fills the bracketed key in a sub-action request. First it posts the loading-hide
 * step to the UI thread. If a favorite exists, it builds and dispatches a getCategory response
 * from the timer thread. Otherwise it posts the prompt display and speaks the message, and a
 * contact pick then collects the value.
 */
package com.almedor.MobilAsistan;

import java.util.Map;
import java.util.TimerTask;

import com.almedor.MobilAsistan.data.SettingsStore;
import com.almedor.MobilAsistan.util.Logger;
import com.galvevan.assistant.ApiRequestTask;
import com.galvevan.assistant.VoiceJsonUtils;
import com.galvevan.assistant.VoiceManager;

import org.json.JSONException;
import org.json.JSONObject;

// Timer task for subAction: uses a saved favorite for the key, otherwise asks the user to pick one
class DelayedSubActionTask extends TimerTask {
    final MainActivity activity;
    final String key;
    final JSONObject request;
    final String message;

    DelayedSubActionTask(MainActivity activity, String key, JSONObject request, String message) {
        this.activity = activity;
        this.key = key;
        this.request = request;
        this.message = message;
    }

    @Override
    public void run() {
        // run executes on the timer thread, so view changes are posted to the UI thread, while the
        // favorite lookup and dispatch run here.
        activity.runOnUiThread(new HideSubActionLoadingRunnable(this));
        Map<String, String> favorites = SettingsStore.getInstance().getFavorites();
        if (favorites.containsKey(key)) {
            String newKey = favorites.get(key);
            try {
                // For example, key "city" gives the search string "[city]", which is replaced by
                // the saved favorite value.
                JSONObject updated = VoiceJsonUtils.replaceInJson(request, "[" + key + "]", newKey);
                JSONObject result = new JSONObject();
                result.put("details", updated);
                JSONObject meta = new JSONObject();
                meta.put("where", "getCategory");

                JSONObject payload = new JSONObject();
                payload.put("result", result);
                payload.put("coming", meta);

                ApiRequestTask.dispatchResponse(activity, payload);
            } catch (JSONException e) {
                Logger.logTagged("subAction", "ex : " + e.getMessage());
                // A JSON failure is logged, and the generic unexpected text is posted to the UI
                // thread.
                activity.runOnUiThread(new ShowTaskErrorRunnable(this));
            }
        } else {
            // ShowCommandOrTextRunnable sets ContactPickAfterAnnounceListener as the activity's
            // anounceListener; that listener's finish opens the contact picker.
            activity.runOnUiThread(new ShowCommandOrTextRunnable(this));
            new VoiceManager(null).speak(message, false, true);
        }
    }
}
