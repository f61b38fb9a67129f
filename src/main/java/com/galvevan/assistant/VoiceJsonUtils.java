/*
 * Static helpers: one fills the shared locale table, and the others rewrite JSON, either by text
 * substitution over the serialized object or by flagging entries of its values array whose
 * identifier is in a list.
 */
package com.galvevan.assistant;

import android.util.Log;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceJsonUtils {

	protected static void initLocales() {
		// Only the first call fills the map; each entry maps a language code to {locale tag,
		// language name}.
		if (VoiceConfig.localeMap == null) {
			VoiceConfig.localeMap = new HashMap<String,String[]>();
			VoiceConfig.localeMap.put("tr", new String[] {"tr_TR","Turkish"});
			VoiceConfig.localeMap.put("en", new String[] {"en_US","English"});
			VoiceConfig.localeMap.put("fr", new String[] {"fr_FR","French"});
			VoiceConfig.localeMap.put("de", new String[] {"de_DE","German"});
			VoiceConfig.localeMap.put("es", new String[] {"es_ES","Spanish"});
			VoiceConfig.localeMap.put("it", new String[] {"it_IT","Italian"});
			VoiceConfig.localeMap.put("el", new String[] {"el_GR","Greek"});
			VoiceConfig.localeMap.put("zh", new String[] {"zh_CN","Chinese"});
			VoiceConfig.localeMap.put("ar", new String[] {"ar_SA","Arabic"});
			VoiceConfig.localeMap.put("ru", new String[] {"ru_RU","Russian"});
		}		
	}
	
	public static JSONObject replaceInJson(JSONObject json, String target, String replacement) throws JSONException {
		Log.d("dahi replace", target + " " + replacement);
		
		// Replacement acts on the serialized text, so keys match too: target "a" with replacement
		// "b" turns {"a":"a"} into {"b":"b"}. A result that no longer parses throws JSONException.
		String str = json.toString();
		str = str.replace(target, replacement);
		return new JSONObject(str);
	}	

	public static JSONObject markSelected(JSONObject json, List<String> accountIds) throws JSONException {
				
		JSONArray values = json.getJSONArray("values");
		
		// Each entry is matched on the first of account_id (as its decimal string, so 42 matches
		// "42"), id or text that it has. Matches get selected true, others lose selected, and
		// entries with none of the three keys are left as they are.
		for (int i = 0; i < values.length(); i++) {
			JSONObject account = values.getJSONObject(i);
			
			if (account.has("account_id")){
				if (accountIds.contains(String.valueOf(account.getInt("account_id"))))
					account.put("selected", true);
				else if (account.has("selected"))
					account.remove("selected");
			}
			else if (account.has("id")){
					if (accountIds.contains(account.getString("id")))
						account.put("selected", true);
					else if (account.has("selected"))
						account.remove("selected");
			}
			else if (account.has("text")){
				if (accountIds.contains(account.getString("text")))
					account.put("selected", true);
				else if (account.has("selected"))
					account.remove("selected");
			}
		}
		
			
		json.put("values", values);		
		
		return json;
	}
	
}
