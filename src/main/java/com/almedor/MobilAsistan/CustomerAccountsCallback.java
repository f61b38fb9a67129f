/*
 * Handles the reply to the customer-by-phone request. It reads the Account entries from the SOAP
 * reply, turns each into a JSON option holding text and account_id, and stores the list on
 * ContactsManager. Then it opens the main activity through the lookup callback's splash activity
 * and bundle. On error it skips parsing and opens the main activity with the same bundle, so
 * startup goes on either way.
 */
package com.almedor.MobilAsistan;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.matriksdata.core.ContactsManager;
import com.almedor.MobilAsistan.foodorder.ResponseListener;
import com.almedor.MobilAsistan.util.JsonUtils;
import com.almedor.MobilAsistan.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CustomerAccountsCallback implements ResponseListener {

    final CustomerLookupCallback parent;

    CustomerAccountsCallback(CustomerLookupCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onError() {
        parent.activity.openMainActivity(parent.bundle);
    }

    @Override
    public void onSuccess(String url, String result) {
        // The path is first read as a single object; when one is found, it is wrapped in a
        // one-element array so that both shapes go through the same loop below.
        JsonObject accountsObject = JsonUtils.getJsonObject(result, "soap:Envelope",
                "soap:Body", "GetCustomerByPhoneResponse", "GetCustomerByPhoneResult", "Customer", "Accounts", "Account");
        JsonArray accountsArray;
        if (accountsObject != null) {
            accountsArray = new JsonArray();
            accountsArray.add(accountsObject);
        } else {
            accountsArray = JsonUtils.getJsonArray(result, "soap:Envelope",
                    "soap:Body", "GetCustomerByPhoneResponse", "GetCustomerByPhoneResult",
                    "Customer", "Accounts", "Account");
        }
        JSONArray accountOptions = new JSONArray();
        // A null array (no Account at either shape) leaves accountOptions empty, and that empty
        // array is still stored below.
        if (accountsArray != null)
            for (JsonElement element : accountsArray) {
                JsonObject account;
                try {
                    account = element.getAsJsonObject();
                    JSONObject option = new JSONObject();
                    option.put("text", account.get("AccountType").getAsString());
                    option.put("account_id", account.get("AccountId").getAsInt());
                    accountOptions.put(option);
                } catch (JSONException | NullPointerException ex) {
                    Logger.logMessage("NullPointer on adresses");
                }
            }
        // Replaces whatever list was stored before, even with an empty one.
        ContactsManager.getInstance().customerAccounts = accountOptions;
        parent.activity.openMainActivity(parent.bundle);
    }
}
