/*
 * Collects facts about this installation and device into a string map when it is constructed:
 * package name, version code and name, SDK level, default locale language and country, and model.
 * get returns null for an absent key, getString throws ConfigException instead, and toJson returns
 * a copy of the map.
 */
package app.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * What this installation is: the values the server's filters test, by key.
 */
class AppConfig {

    private final Map<String, String> values = new HashMap<>();

    AppConfig(Context context) {
        values.put("appPackageName", context.getPackageName());
        // If the package lookup fails, the error is logged and both version keys stay absent, so
        // getString for them then throws.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            values.put("appVersionCode", String.valueOf(info.versionCode));
            // A null versionName leaves the key out rather than storing null.
            if (info.versionName != null) {
                values.put("appVersionName", info.versionName);
            }
        } catch (Exception e) {
            Logger.debugException("No package info", e);
        }
        values.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        values.put("language", Locale.getDefault().getLanguage());
        values.put("country", Locale.getDefault().getCountry());
        values.put("model", String.valueOf(Build.MODEL));
    }

    String get(String key) {
        return values.get(key);
    }

    String getString(String key) throws ConfigException {
        String value = values.get(key);
        if (value == null) {
            throw new ConfigException("Missing " + key);
        }
        return value;
    }

    Map<String, String> toJson() {
        // A copy, so callers can change it without altering this config.
        return new HashMap<>(values);
    }
}
