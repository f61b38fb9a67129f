/*
 * Handles a category pick for a ContactSearchTask. It puts the chosen category name in place of
 * the bracketed keyword in the task's params and wraps the result as a getCategory response. It
 * then dispatches the response through ApiRequestTask and can save the choice as a favorite.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.SettingsStore;
import com.almedor.MobilAsistan.data.actions.SelectContactAction;
import com.almedor.MobilAsistan.util.Logger;
import com.galvevan.assistant.ApiRequestTask;
import com.galvevan.assistant.VoiceJsonUtils;
import com.galvevan.assistant.VoiceManager;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

// Handles the user's category selection, replaces params and dispatches
class CategorySelectionHandler implements SelectContactAction.ISelect {
    final ContactSearchTask owner;

    CategorySelectionHandler(ContactSearchTask task) {
        this.owner = task;
    }

    @Override
    public void itemSelected(NameValuePair category) {
        try {
            // Cancel any running announcement before the new response is dispatched.
            if (VoiceManager.isVoiceActive())
                owner.activity.cancelAnounce(false);

            // The search string is the keyword in square brackets; for example, keyword "music"
            // gives "[music]", which is replaced by the category name.
            JSONObject updated = VoiceJsonUtils.replaceInJson(owner.params, "[" + owner.keyword + "]", category.getName());

            JSONObject result = new JSONObject();
            result.put("details", updated);
            JSONObject meta = new JSONObject();
            meta.put("where", "getCategory");

            // The payload shape is {"result":{"details":...},"coming":{"where":"getCategory"}},
            // the same shape the favorite and contact paths build.
            JSONObject payload = new JSONObject();
            payload.put("result", result);
            payload.put("coming", meta);

            ApiRequestTask.dispatchResponse(owner.activity, payload);
        } catch (JSONException e) {
            Logger.logTagged("subAction", "ex : " + e.getMessage());
            // JSON errors are logged, and the generic unexpected-error text is shown on the UI
            // thread.
            owner.activity.runOnUiThread(new ShowSelectionErrorRunnable(this));
        }

        // This step runs after the try block, so the favorite is saved even when building the
        // payload failed; it fills the same map that DelayedSubActionTask checks by key.
        if (SettingsStore.getInstance().isAddFavorite()) {
            SettingsStore.getInstance().getFavorites().put(owner.keyword, category.getName());
            SettingsStore.getInstance().saveFavorites();
        }
    }
}
