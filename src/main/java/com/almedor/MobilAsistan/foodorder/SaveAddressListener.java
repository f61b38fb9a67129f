/*
 * Checks every field of the address form when save is tapped and marks each one with an accepted
 * or warning icon. It then either sends the form or shows an alert. Every check runs even after
 * one has failed, so a single tap updates all the icons. The request goes to createAccount, or to
 * updateAccount with the stored account id when an existing address is edited;
 * AddressEditFragment.onSuccess closes the form when the answer arrives.
 */
package com.almedor.MobilAsistan.foodorder;

import android.app.AlertDialog;
import android.view.View;

import com.google.gson.JsonElement;
import com.almedor.MobilAsistan.R;
import com.almedor.MobilAsistan.util.JsonUtils;

import java.util.HashMap;

class SaveAddressListener implements View.OnClickListener {
    final AddressEditFragment fragment;

    SaveAddressListener(AddressEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // The description needs at least 2 characters; its result starts valid, and each later
        // check can only clear it.
        boolean valid = fragment.validateField(fragment.descriptionValidationIcon, fragment.addressDescription.getText().toString(), 2);
        fragment.descriptionValidationIcon.setVisibility(View.VISIBLE);

        String gsm = fragment.addressGsm.getText().toString();

        // The number passes only with exactly 11 characters starting with "05", e.g. "05" followed
        // by nine digits. Ten or twelve characters, or a leading "5", fail.
        if (gsm.length() == 11) {
            if (gsm.startsWith("05")) {
                fragment.gsmValidationIcon.setImageResource(R.drawable.accepted);
            } else {
                valid = false;
                fragment.gsmValidationIcon.setImageResource(R.drawable.warning);
            }
        } else {
            valid = false;
            fragment.gsmValidationIcon.setImageResource(R.drawable.warning);
        }
        fragment.gsmValidationIcon.setVisibility(View.VISIBLE);

        // townId starts at -1 and a value of 0 fails too, so a town must have been resolved.
        if (fragment.townId > 0) {
            fragment.cityValidationIcon.setImageResource(R.drawable.accepted);
        } else {
            valid = false;
            fragment.cityValidationIcon.setImageResource(R.drawable.warning);
        }
        fragment.cityValidationIcon.setVisibility(View.VISIBLE);

        // These three stay null until a level is picked or resolved from the stored address.
        if (fragment.neighborhoodName == null) {
            valid = false;
            fragment.regionValidationIcon.setImageResource(R.drawable.warning);
        } else {
            fragment.regionValidationIcon.setImageResource(R.drawable.accepted);
        }
        fragment.regionValidationIcon.setVisibility(View.VISIBLE);

        if (fragment.district == null) {
            valid = false;
            fragment.neighborhoodValidationIcon.setImageResource(R.drawable.warning);
        } else {
            fragment.neighborhoodValidationIcon.setImageResource(R.drawable.accepted);
        }
        fragment.neighborhoodValidationIcon.setVisibility(View.VISIBLE);

        if (fragment.fullAddress == null) {
            valid = false;
            fragment.streetValidationIcon.setImageResource(R.drawable.warning);
        } else {
            fragment.streetValidationIcon.setImageResource(R.drawable.accepted);
        }
        fragment.streetValidationIcon.setVisibility(View.VISIBLE);

        // The company name is not checked and never changes valid; its icon is only revealed while
        // the company frame is visible.
        if (fragment.companyNameFrame.getVisibility() == View.VISIBLE) {
            fragment.companyValidationIcon.setVisibility(View.VISIBLE);
        }

        // Building name, building number and door number each need at least one character.
        if (!fragment.validateField(fragment.buildingValidationIcon, fragment.buildingName.getText().toString(), 1)) {
            valid = false;
        }
        fragment.buildingValidationIcon.setVisibility(View.VISIBLE);

        if (!fragment.validateField(fragment.buildingNoValidationIcon, fragment.buildingNo.getText().toString(), 1)) {
            valid = false;
        }
        fragment.buildingNoValidationIcon.setVisibility(View.VISIBLE);

        if (!fragment.validateField(fragment.doorValidationIcon, fragment.doorNo.getText().toString(), 1)) {
            valid = false;
        }
        fragment.doorValidationIcon.setVisibility(View.VISIBLE);
        // The address detail icon is shown without any test.
        fragment.addressDetailValidationIcon.setVisibility(View.VISIBLE);

        if (valid) {
            HashMap<String, String> params = new HashMap<>();
            String path = "createAccount";

            params.put("customerId", String.valueOf(fragment.customerId));
            params.put("phone", gsm);
            // The address id is -1 when creating a new address.
            params.put("addressId", String.valueOf(fragment.addressId));
            params.put("addressText", fragment.buildingName.getText().toString());
            // The boxes map across: the door number box goes as appNo and the building number box
            // as doorNo, mirroring the prefill from ApptNo and DoorNo.
            params.put("appNo", fragment.doorNo.getText().toString());
            params.put("landmark", fragment.addressDetail.getText().toString());
            params.put("doorNo", fragment.buildingNo.getText().toString());
            params.put("addressName", fragment.addressDescription.getText().toString());
            params.put("companyName", fragment.companyName.getText().toString());
            params.put("accountGroup", fragment.accountGroup);

            // An existing address is updated instead of created
            if (fragment.addressJson != null) {
                // AccountId comes from the edited address's JSON and is sent as a decimal string.
                JsonElement jsonElement = JsonUtils.getJsonElement(fragment.addressJson, "AccountId");
                params.put("accountId", String.valueOf(jsonElement.getAsInt()));
                path = "updateAccount";
            }

            // The dialog stays up until onSuccess or onError hides it.
            fragment.showProgressDialog();
            fragment.requestManager.sendRequest(path, params);
        } else {
            // The alert names no field; the warning icons set above show which ones failed.
            new AlertDialog.Builder(fragment.getActivity(), R.style.DialogTheme)
                    .setMessage("Lütfen gerekli alanları doldurunuz.")
                    .setPositiveButton("Tamam", new EmptyDialogClickListener(this)).show();
        }
    }
}
