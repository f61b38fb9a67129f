/*
 * Builds a new params object from the order screen's menus and stores the whole order JSON in
 * settings. For each menu key, it takes the stored params entry, marks the menu's selected tags
 * with VoiceJsonUtils.markSelected and puts the result under the same key. It runs on a background
 * thread started by SaveOrderClickListener.
 */
package com.almedor.MobilAsistan.foodorder;

import java.util.Iterator;
import java.util.List;

import com.almedor.MobilAsistan.util.Logger;
import com.almedor.MobilAsistan.data.SettingsStore;
import com.galvevan.assistant.VoiceJsonUtils;
import com.galvevan.views.HorizontalMenu;

import org.json.JSONException;
import org.json.JSONObject;

class SaveOrderRunnable implements Runnable {
    final SaveOrderClickListener listener;

    SaveOrderRunnable(SaveOrderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Iterator<String> iterator = listener.fragment.menus.keySet().iterator();
        JSONObject newParams = new JSONObject();
        while (iterator.hasNext()) {
            String itemKey = iterator.next();
            HorizontalMenu horizontalMenu = listener.fragment.menus.get(itemKey);
            List<String> selectedTags = horizontalMenu.getSelectedTag();
            try {
                JSONObject storedItem = listener.params.getJSONObject(itemKey);
                JSONObject markedItem = VoiceJsonUtils.markSelected(storedItem, selectedTags);
                newParams.put(itemKey, markedItem);
            } catch (JSONException e) {
                Logger.logMessage("SaveParams exception : " + e.getMessage());
            }
        }


        try {
            // Replaces params in the shared order object, then saves its full text under the
            // old-order setting key.
            listener.jObject.put("params", newParams);
            SettingsStore.getInstance().saveSetting("mobil_asistan_setting_oldorder", listener.jObject.toString());
        } catch (JSONException e) {
            Logger.logMessage("SaveParams exception : " + e.getMessage());
        }
    }
}
