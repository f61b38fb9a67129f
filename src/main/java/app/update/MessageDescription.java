/*
 * Holds one language's texts of a server message through LocalizedStringMap.
 */
package app.update;

import org.json.JSONObject;

public class MessageDescription extends LocalizedStringMap {

    MessageDescription(String languageCode, JSONObject texts) {
        super(languageCode, texts);
    }
}
