/*
 * Keeps a single in-memory copy of the user's settings, backed by the "LoginPrefs"
 * SharedPreferences file. The enum constant loads every value once when it is built. saveSetting
 * writes one key and updates the cached copy, and the getters read only from the cache. Favorites
 * are not saved through saveSetting: callers edit the map from getFavorites and then call
 * saveFavorites to write the whole set.
 */
package com.almedor.MobilAsistan.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.almedor.MobilAsistan.MobilAsistanApplication;
import com.almedor.MobilAsistan.util.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Handles and cache user settings.
 * 
 */
public enum SettingsStore {

    /**
     * The JVM builds this constant on first use of the enum, which runs loadSettings, so the
     * application context must already be available at that point.
     */
    INSTANCE;

    /**
     * Cache that every getter reads; saveSetting keeps it in step with what it writes.
     */
    private LoginSettings settings;

    private SettingsStore() {
        loadSettings();
    }

    public static SettingsStore getInstance() {
        return INSTANCE;
    }

    /**
     * Flags are stored as strings and parsed with Boolean.valueOf, so a missing readnews key
     * yields "true" and true, while any text other than true, in any case, yields false.
     */
    private void loadSettings() {
        final SharedPreferences sharedPreferences = MobilAsistanApplication.getAppContext().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        settings = new LoginSettings();
        settings.setName(sharedPreferences.getString("mobil_asistan_settings_name", ""));
        settings.setLastName(sharedPreferences.getString("mobil_asistan_settings_lastname", ""));
        settings.setBirthDate(sharedPreferences.getString("mobil_asistan_settings_birthdate", ""));
        settings.setFbConnect(Boolean.valueOf(sharedPreferences.getString("mobil_asistan_settings_fbconnect", "false")));
        settings.setFbProfilePic(sharedPreferences.getString("mobil_asistan_setting_fbprofilepic", ""));
        settings.setTwConnect(Boolean.valueOf(sharedPreferences.getString("mobil_asistan_settings_twconncet", "false")));
        settings.setReadNews(Boolean.valueOf(sharedPreferences.getString("mobil_asistan_settings_readnews", "true")));
        settings.setAddFavorite(Boolean.valueOf(sharedPreferences.getString("mobil_asistan_setting_addfavorite", "true")));
        settings.setShowFoodOrder(Boolean.valueOf(sharedPreferences.getString("mobil_asistan_setting_showfoodorder", "true")));
        settings.setShowFoodPoll(Boolean.valueOf(sharedPreferences.getString("mobil_asistan_setting_showfoodpoll", "true")));
        settings.setOldOrder(sharedPreferences.getString("mobil_asistan_setting_oldorder", ""));
        // Each element is a JSON object string such as {"key":"a","value":"b"}, which becomes the
        // map entry a to b. An element that fails to parse is logged and skipped, and when two
        // elements share a key the one read later wins.
        final Set<String> favoriteSet = sharedPreferences.getStringSet("mobil_asistan_setting_favoritelist", new HashSet<String>());
        final Map<String, String> favMap = new HashMap<String, String>();
        for (String entry : favoriteSet) {
            try {
                final JSONObject jsonObject = new JSONObject(entry);
                favMap.put(jsonObject.getString("key"), jsonObject.getString("value"));
            } catch (JSONException e) {
                Logger.logTagged("Read settings", "failed : " + e.getMessage());
            }
        }
        settings.setFavorites(favMap);
    }

    /**
     * apply updates the in-memory preferences at once and writes the file in the background. A key
     * not matched below is still stored but not cached, and each key must match the one
     * loadSettings reads character for character, or the saved value is not read back.
     */
    public void saveSetting(String key, String value) {
        final SharedPreferences sharedPreferences = MobilAsistanApplication.getAppContext().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        final Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
        if ("mobil_asistan_settings_name".equals(key)) {
            settings.setName(value);
        } else if ("mobil_asistan_settings_lastname".equals(key)) {
            settings.setLastName(value);
        } else if ("mobil_asistan_settings_birthdate".equals(key)) {
            settings.setBirthDate(value);
        } else if ("mobil_asistan_settings_fbconnect".equals(key)) {
            // Values arrive as text: "TRUE" gives true, while "yes" or null gives false.
            settings.setFbConnect(Boolean.valueOf(value).booleanValue());
        } else if ("mobil_asistan_settings_twconncet".equals(key)) {
            settings.setTwConnect(Boolean.valueOf(value).booleanValue());
        } else if ("mobil_asistan_settings_readnews".equals(key)) {
            settings.setReadNews(Boolean.valueOf(value).booleanValue());
        } else if ("mobil_asistan_setting_addfavorite".equals(key)) {
            settings.setAddFavorite(Boolean.valueOf(value).booleanValue());
        } else if ("mobil_asistan_setting_fbprofilepic".equals(key)) {
            settings.setFbProfilePic(value);
        } else if ("mobil_asistan_setting_oldorder".equals(key)) {
            settings.setOldOrder(value);
        } else if ("mobil_asistan_setting_showfoodorder".equals(key)) {
            settings.setShowFoodOrder(Boolean.valueOf(value));
        } else if ("mobil_asistan_setting_showfoodpoll".equals(key)) {
            settings.setShowFoodPoll(Boolean.valueOf(value));
        }
    }

    /**
     * Turns the current favorites map into the string-set form that loadSettings reads back and
     * replaces the whole stored set. An entry whose JSON cannot be built is left out.
     */
    public void saveFavorites() {
        final Set<String> favoriteSet = new HashSet<String>();
        for (Entry<String, String> entry : settings.getFavorites().entrySet()) {
            final String value = entry.getValue();
            try {
                favoriteSet.add(new JSONObject().put("key", entry.getKey()).put("value", value).toString());
            } catch (JSONException e) {
                Logger.logTagged("Save settings", "failed : " + e.getMessage());
            }
        }
        final SharedPreferences sharedPreferences = MobilAsistanApplication.getAppContext().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        final Editor editor = sharedPreferences.edit();
        // A new set is built on each call, so the stored set is replaced rather than edited in
        // place.
        editor.putStringSet("mobil_asistan_setting_favoritelist", favoriteSet);
        editor.apply();
    }

    public String getName() {
        return settings.getName();
    }

    public String getLastName() {
        return settings.getLastName();
    }

    public String getBirthDate() {
        return settings.getBirthDate();
    }

    public boolean isFbConnect() {
        return settings.isFbConnect();
    }

    public String getFbProfilePic() {
        return settings.getFbProfilePic();
    }

    public boolean isTwConnect() {
        return settings.isTwConnect();
    }

    public boolean isReadNews() {
        return settings.isReadNews();
    }

    public boolean isAddFavorite() {
        return settings.isAddFavorite();
    }

    /**
     * Returns the cached map itself; edits are persisted only by saveFavorites.
     */
    public Map<String, String> getFavorites() {
        return settings.getFavorites();
    }

    public String getOldOrder() {
        return settings.getOldOrder();
    }

    public boolean isShowFoodOrder() {
        return settings.isShowFoodOrder();
    }

    public boolean isShowFoodPoll() {
        return settings.isShowFoodPoll();
    }
}
