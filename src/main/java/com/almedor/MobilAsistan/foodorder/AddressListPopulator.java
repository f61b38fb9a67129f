/*
 * Rebuilds the address list on the UI thread from the fragment's accounts array. Each account
 * becomes a row showing its type and unified address, with a delete button tagged with its account
 * id. The row's own tag holds the account JSON for the edit screen, and a final add-new row
 * follows. It also publishes a list of type and id options to the shared session data.
 */
package com.almedor.MobilAsistan.foodorder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.matriksdata.common.SessionData;
import com.almedor.MobilAsistan.R;
import com.almedor.MobilAsistan.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AddressListPopulator implements Runnable {
    final AddressListFragment fragment;

    AddressListPopulator(AddressListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Clearing first stops rows from piling up when the list is populated again.
        fragment.addressContainer.removeAllViews();

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < fragment.accounts.size(); i++) {
            View layout = fragment.getActivity().getLayoutInflater().inflate(R.layout.item_address, null, false);
            TextView labelTV = (TextView) layout.findViewById(R.id.addressNameTV);
            TextView addressTV = (TextView) layout.findViewById(R.id.addressDetailTV);
            ImageButton deleteButton = (ImageButton) layout.findViewById(R.id.buttonDelete);
            JsonObject object = fragment.accounts.get(i).getAsJsonObject();
            // Each account also yields an option with text and account_id keys, the keys
            // OldOrderFragment reads from option values.
            JSONObject json = new JSONObject();
            try {
                json.put("text", object.get("AccountType").getAsString());
                json.put("account_id", object.get("AccountId").getAsInt());
            } catch (JSONException e) {
                Logger.logMessage("initList exception : " + e.getMessage());
            }
            jsonArray.put(json);

            // Stored as a boxed Integer, which AccountDeleteClickListener reads back with an int
            // cast.
            deleteButton.setTag(object.get("AccountId").getAsInt());
            deleteButton.setOnClickListener(new AccountDeleteClickListener(this));
            labelTV.setText(object.get("AccountType").getAsString());
            addressTV.setText(object.get("UnifiedAddress").getAsString());
            layout.setTag(fragment.accounts.get(i));
            layout.setOnClickListener(new AddressEditClickListener(this));

            fragment.addressContainer.addView(layout);
        }
        // Replaces the session's account options on every populate, with an empty array when there
        // are no accounts.
        SessionData.getInstance().accountOptions = jsonArray;

        View layout = fragment.getActivity().getLayoutInflater().inflate(R.layout.item_address, null, false);
        TextView labelTV = (TextView) layout.findViewById(R.id.addressNameTV);
        ImageButton deleteButton = (ImageButton) layout.findViewById(R.id.buttonDelete);
        // The add-new row hides the detail line, matches the label height to the button and shows
        // a forward arrow. It carries no tag and opens an empty form.
        labelTV.getLayoutParams().height = deleteButton.getLayoutParams().height;
        layout.findViewById(R.id.addressDetailTV).setVisibility(View.GONE);
        deleteButton.setImageResource(R.drawable.forward_arrow);
        labelTV.setText(R.string.add_new_address);
        layout.setOnClickListener(new AddNewAddressClickListener(this));

        fragment.addressContainer.addView(layout);
    }
}
