/*
 * Handles a tap on an address row's delete button: shows the list's progress dialog, then sends a
 * deleteAccount request for the account id held in the button's tag.
 */
package com.almedor.MobilAsistan.foodorder;

import android.view.View;

import java.util.HashMap;

class AccountDeleteClickListener implements View.OnClickListener {
    final AddressListPopulator populator;

    AccountDeleteClickListener(AddressListPopulator populator) {
        this.populator = populator;
    }

    @Override
    public void onClick(View view) {
        populator.fragment.showProgress();
        HashMap<String, String> params = new HashMap<>();
        // The tag must be a boxed Integer, as AddressListPopulator sets it, or the cast fails.
        params.put("accountId", String.valueOf((int) view.getTag()));
        populator.fragment.client.sendRequest("deleteAccount", params);
    }
}
