/*
 * Timer task that resolves a spoken contact keyword. If the keyword is stored among the favorites,
 * its number is put into the request parameters and the wrapped result is dispatched as a
 * response. Otherwise every number matched by first name is offered for selection, and the query
 * text is spoken. UI changes are posted to the activity's UI thread through
 * SubActionStartRunnable, SubActionErrorRunnable and CommandLaunchRunnable.
 */
package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.data.SettingsStore;
import com.almedor.MobilAsistan.data.actions.SelectContactAction;
import com.almedor.MobilAsistan.util.Logger;
import com.galvevan.assistant.ContactResolver;
import com.galvevan.assistant.ApiRequestTask;
import com.galvevan.assistant.VoiceJsonUtils;
import com.galvevan.assistant.VoiceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class ContactSearchTask extends TimerTask{
final MainActivity activity;
final String keyword;
final JSONObject params;
final String queryText;

	ContactSearchTask(final MainActivity activity, final String keyword, final JSONObject params, final String queryText) {
		this.activity = activity;
		this.keyword = keyword;
		this.params = params;
		this.queryText = queryText;
	}

	@Override
	public void run() {
		// Posted rather than called directly, so hiding the loading indicator happens on the UI
		// thread while the lookup continues on the timer thread.
		activity.runOnUiThread(new SubActionStartRunnable(this));
		ContactResolver mgr = new ContactResolver(activity);
		Map<String, String> favs = SettingsStore.getInstance().getFavorites();
		if (favs.containsKey(keyword)) {
			String phoneNumber = favs.get(keyword);
			try {
				// The placeholder is the keyword in brackets, so keyword ali targets [ali], which
				// is handed to replaceInJson along with the favorite's number.
				JSONObject json = VoiceJsonUtils.replaceInJson(params, "[" + keyword + "]", phoneNumber);
				JSONObject paramList = new JSONObject();
				paramList.put("details", json);
				// Builds {result:{details:…}, coming:{where:getCategory}}, the shape passed to
				// ApiRequestTask.dispatchResponse.
				JSONObject coming = new JSONObject();
				coming.put("where", "getCategory");
				JSONObject finalObj = new JSONObject();
				finalObj.put("result", paramList);
				finalObj.put("coming", coming);
				ApiRequestTask.dispatchResponse(activity, finalObj);
			} catch (JSONException ex) {
				// A JSON failure is logged and turned into the unexpected-error text on the UI
				// thread.
				Logger.logTagged("subAction", "ex : " + ex.getMessage());
				activity.runOnUiThread(new SubActionErrorRunnable(this));
			}
		} else {
			Iterator<String> phoneNumbers = mgr.findNumbersByFirstName(keyword).iterator();
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// Each matched number is paired with the contact name found for it; when nothing
			// matches, the selection list is empty.
			while (phoneNumbers.hasNext()) {
				String phone = phoneNumbers.next();
				NameValuePair nvp = new BasicNameValuePair(phone, mgr.findNameByNumber(phone));
				nvps.add(nvp);
			}
			SelectContactAction sca = new SelectContactAction(nvps, activity, new CategorySelectionHandler(this));

			// With a last command present, CommandLaunchRunnable shows it first; otherwise the
			// selection is shown directly, with the query text as its prompt.
			if (activity.lastCommand != null) {
				activity.runOnUiThread(new CommandLaunchRunnable(this, sca));
			} else {
				sca.inflate(activity.container, queryText);
			}
			VoiceManager vm = new VoiceManager(null);
			vm.speak(queryText, false, true);
		}
	}
}
