package app.update;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateDescription extends LocalizedStringMap {

    /**
     * The "whatIsNew" and "warnings" entries are stored with null values.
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
     * Missing texts are kept as null values under their keys, which HashMap allows.
     */
    private static Map<String,String> buildParams(String message, String whatIsNew, String warnings) {
        final Map<String,String> params = new HashMap<>();
        params.put("message", message);
        params.put("warnings", warnings);
        params.put("whatIsNew", whatIsNew);
        return params;
    }
}
