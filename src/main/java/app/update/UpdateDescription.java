package app.update;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateDescription extends LocalizedStringMap {

    /**
     * Without "whatIsNew" and "warnings" entries.
     */
    UpdateDescription(String languageCode, String message) {
        this(languageCode, message, null, null);
    }

    UpdateDescription(String languageCode, String message, String whatIsNew, String warnings) {
        super(languageCode, buildParams(message, whatIsNew, warnings));
    }

    UpdateDescription(String languageCode, JSONObject lang) {
        super(languageCode, lang);
    }

    /**
     * Missing texts are left out (the Hashtable copy takes no null values); get returns null for them.
     */
    private static Map<String,String> buildParams(String message, String whatIsNew, String warnings) {
        final Map<String,String> params = new HashMap<>();
        if (message != null) params.put("message", message);
        if (warnings != null) params.put("warnings", warnings);
        if (whatIsNew != null) params.put("whatIsNew", whatIsNew);
        return params;
    }
}
