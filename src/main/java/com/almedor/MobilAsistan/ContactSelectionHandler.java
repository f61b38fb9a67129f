/*
 * Receives the result of a contact pick that follows a sub-action prompt. On success it puts the
 * picked value into the DelayedSubActionTask's request and dispatches it as a getCategory
 * response. On error it shows the message it was given, and it reports the task key as the
 * nickname.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.actions.ContactSelectionListener;
import com.almedor.MobilAsistan.util.Logger;
import com.galvevan.assistant.ApiRequestTask;
import com.galvevan.assistant.VoiceJsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

// Handles selection success/error and finishes sub-action flow
class ContactSelectionHandler implements ContactSelectionListener {
    /**
     * The chain listener.task.task leads back to the DelayedSubActionTask, which holds the
     * activity, key and request.
     */
    final ContactPickAfterAnnounceListener listener;

    ContactSelectionHandler(ContactPickAfterAnnounceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelectionSuccessfull(String value) {
        try {
            // For example, key "phone" gives the search string "[phone]", which is replaced by the
            // selected value.
            JSONObject updated = VoiceJsonUtils.replaceInJson(listener.task.task.request, "[" + listener.task.task.key + "]", value);
            JSONObject result = new JSONObject();
            result.put("details", updated);
            JSONObject meta = new JSONObject();
            meta.put("where", "getCategory");

            JSONObject payload = new JSONObject();
            payload.put("result", result);
            payload.put("coming", meta);

            ApiRequestTask.dispatchResponse(listener.task.task.activity, payload);
        } catch (JSONException e) {
            // JSON failures are logged, and the generic unexpected text is shown on the UI thread.
            Logger.logTagged("subAction", "ex : " + e.getMessage());
            listener.task.task.activity.runOnUiThread(new ShowContactErrorRunnable(this));
        }
    }

    @Override
    public void onSelectionError(String message) {
        // A selection error shows its own message on the UI thread instead of the generic error
        // text.
        listener.task.task.activity.runOnUiThread(new ShowContactMessageRunnable(this, message));
    }

    @Override
    public String getNickname() {
        return listener.task.task.key;
    }
}
