/*
 * Picks, from the server's update configuration, the entry that applies to this install.
 * parseUpdate walks "updates" in order and returns the first entry that is newer than the
 * installed version code and whose filters match the AppConfig. parseMessage walks "messages" and
 * returns the first matching entry not yet recorded in PreferenceStore, and it marks that entry
 * before returning. Both build one description per language and let LocalizedStringMap choose the
 * one for the configured language. The keys and url helpers turn a missing descriptions object or
 * an empty URL into empty results.
 */
package app.update;

import android.content.Context;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the update configuration: {"packageName", "updates":[...], "messages":[...]}. Each entry
 * has "filters" (see FilterSet) and "descriptions" by language code.
 */
class UpdateParser {

    private final JSONObject body;

    UpdateParser(JSONObject body) {
        this.body = body;
    }

    /**
     * Returns false when either argument is null or the body has no packageName; otherwise the
     * match is exact and case-sensitive.
     */
    static boolean matchesPackageName(String packageName, JSONObject body) {
        return body != null && packageName != null && packageName.equals(body.optString("packageName", null));
    }

    /** The first matching entry with a higher version code than the installed one, or null. */
    UpdateInfo parseUpdate(AppConfig config) throws Exception {
        JSONArray updates = body.optJSONArray("updates");
        // When appVersionCode is missing or not a number, parseInteger gives null and no entry is
        // skipped for its version.
        Integer installed = Util.parseInteger(config.get("appVersionCode"));
        for (int i = 0; updates != null && i < updates.length(); i++) {
            JSONObject entry = updates.getJSONObject(i);
            // getInt throws when an entry lacks versionCode, and that ends the whole parse instead
            // of skipping the entry.
            int versionCode = entry.getInt("versionCode");
            // Example: installed 41 and entries 40, 41, 42 in that order; the first two are
            // skipped and 42 is the first candidate.
            if (installed != null && versionCode <= installed) {
                continue;
            }
            if (new FilterSet(entry).matches(config)) {
                List<UpdateDescription> descriptions = new ArrayList<>();
                JSONObject texts = entry.optJSONObject("descriptions");
                for (Iterator<String> it = keys(texts); it.hasNext(); ) {
                    String language = it.next();
                    descriptions.add(new UpdateDescription(language, texts.getJSONObject(language)));
                }
                // packageName falls back to the installed app's package when the entry has none;
                // missing booleans read as false.
                return new UpdateInfo(LocalizedStringMap.findBestMatch(descriptions, config.get("language")),
                        url(entry, "packageUrl"), url(entry, "websiteUrl"), entry.optBoolean("googlePlay"), versionCode,
                        entry.optString("packageName", config.get("appPackageName")),
                        entry.optBoolean("forceUpdate"), entry.optBoolean("forceExit"));
            }
        }
        return null;
    }

    /** The first matching message not given before, or null. It is then remembered as given. */
    Message parseMessage(AppConfig config, PreferenceStore store, Context context) throws Exception {
        JSONArray messages = body.optJSONArray("messages");
        for (int i = 0; messages != null && i < messages.length(); i++) {
            JSONObject entry = messages.getJSONObject(i);
            String id = entry.optString("id");
            // An id already recorded is skipped before its filters are evaluated.
            if (store.isMessageShown(id) || !new FilterSet(entry).matches(config)) {
                continue;
            }
            List<MessageDescription> descriptions = new ArrayList<>();
            JSONObject texts = entry.optJSONObject("descriptions");
            for (Iterator<String> it = keys(texts); it.hasNext(); ) {
                String language = it.next();
                descriptions.add(new MessageDescription(language, texts.getJSONObject(language)));
            }
            // Recorded before the Message is built and returned, so a later parse skips it
            // whatever the caller does with it.
            store.setMessageShown(id);
            return new Message(LocalizedStringMap.findBestMatch(descriptions, config.get("language")),
                    url(entry, "websiteUrl"), entry.optBoolean("googlePlay"), entry.optString("packageName", null));
        }
        return null;
    }

    private static Iterator<String> keys(JSONObject json) {
        // An empty iterator lets an entry without descriptions yield an empty list instead of
        // failing on null.
        return json == null ? new ArrayList<String>().iterator() : json.keys();
    }

    private static URL url(JSONObject entry, String key) throws Exception {
        String value = entry.optString(key, null);
        // A missing or empty value gives null; a malformed URL throws MalformedURLException and
        // aborts the parse.
        return value == null || value.isEmpty() ? null : new URL(value);
    }
}
