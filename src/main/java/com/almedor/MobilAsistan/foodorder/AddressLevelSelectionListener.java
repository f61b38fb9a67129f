/*
 * Handles a pick from one level of a four-level address chooser on the edit form. Each instance is
 * bound to the request name that filled its dialog list. A pick writes the chosen text, and an id
 * or name, into the form, and turns that level's icon to accepted if it is shown. When the value
 * really changed, it clears every lower level and asks the request manager for the next level's
 * list. Picking the value already held leaves everything below untouched.
 */
package com.almedor.MobilAsistan.foodorder;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.almedor.MobilAsistan.R;

import java.util.HashMap;

class AddressLevelSelectionListener implements MaterialDialog.ListCallback {
    final AddressEditFragment form;
    /**
     * Request name that filled the dialog; it selects which level a pick sets. A name matching no
     * case changes nothing and sends nothing.
     */
    final String stepName;

    AddressLevelSelectionListener(AddressEditFragment form, String stepName) {
        this.form = form;
        this.stepName = stepName;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
        // Set to false only when the pick equals the stored value. The fourth level leaves it
        // true, but it has no case in the clearing switch, so nothing is cleared.
        boolean reset = true;
        HashMap<String, String> params = new HashMap<>();
        // The next level's request is sent after the reset below, so its reply is not dropped with
        // the old list.
        String nextRequest = null;

        switch (stepName) {
            case "getMcDonaldsTowns":
                form.selectedCity.setText(text);

                // At the first level, the picked row's view id is taken as the town id and
                // compared by number.
                if (view.getId() != form.townId) {
                    form.townId = view.getId();
                    if (form.cityValidationIcon.getVisibility() == View.VISIBLE) {
                        form.cityValidationIcon.setImageResource(R.drawable.accepted);
                    }

                    params.put("townId", String.valueOf(form.townId));
                    form.showProgressDialog();
                    nextRequest = "getMcDonaldsTownNeighborhood";
                } else reset = false;
                break;

            case "getMcDonaldsTownNeighborhood":
                form.selectedRegion.setText(text);

                // The second and third levels compare by text. A null stored value, from no pick
                // yet or a clear, always counts as a change.
                if (form.neighborhoodName == null || !text.toString().contentEquals(form.neighborhoodName)) {
                    form.neighborhoodName = text.toString();
                    if (form.regionValidationIcon.getVisibility() == View.VISIBLE) {
                        form.regionValidationIcon.setImageResource(R.drawable.accepted);
                    }

                    params.put("townId", String.valueOf(form.townId));
                    params.put("neighborhoodName", form.neighborhoodName);
                    form.showProgressDialog();
                    nextRequest = "getMcDonaldsTownNeighborhoodAdress";
                } else reset = false;
                break;

            case "getMcDonaldsTownNeighborhoodAdress":
                form.selectedNeighborhood.setText(text);

                if (form.district == null || !text.toString().contentEquals(form.district)) {
                    form.district = text.toString();

                    if (form.neighborhoodValidationIcon.getVisibility() == View.VISIBLE) {
                        form.neighborhoodValidationIcon.setImageResource(R.drawable.accepted);
                    }
                    // Each deeper request repeats every parent value chosen so far. For example, a
                    // third-level pick sends townId, neighborhoodName and district.
                    params.put("townId", String.valueOf(form.townId));
                    params.put("neighborhoodName", form.neighborhoodName);
                    params.put("district", form.district);
                    form.showProgressDialog();
                    nextRequest = "getMcDonaldsTownNeighborhoodFullAdress";
                } else reset = false;
                break;
            case "getMcDonaldsTownNeighborhoodFullAdress":
                form.selectedStreet.setText(text);
                form.fullAddress = text.toString();
                // The last level sends no request; the picked row's view id becomes the address
                // id.
                form.addressId = view.getId();
                if (form.streetValidationIcon.getVisibility() == View.VISIBLE) {
                    form.streetValidationIcon.setImageResource(R.drawable.accepted);
                }
                break;
        }

        if (reset) {
            // Clear every selection below the level that changed
            switch (stepName) {
                // The cases have no break, so they fall through. A first-level change clears
                // levels two to four, a second-level change clears three and four, and a
                // third-level change clears only the fourth. Each cleared level loses its text,
                // its stored value and its cached reply, and its icon turns to warning if shown.
                case "getMcDonaldsTowns":
                    form.selectedRegion.setText("");
                    form.responseCache.remove("getMcDonaldsTownNeighborhood");
                    form.neighborhoodName = null;
                    if (form.regionValidationIcon.getVisibility() == View.VISIBLE) {
                        form.regionValidationIcon.setImageResource(R.drawable.warning);
                    }
                case "getMcDonaldsTownNeighborhood":
                    form.selectedNeighborhood.setText("");
                    form.responseCache.remove("getMcDonaldsTownNeighborhoodAdress");
                    form.district = null;
                    if (form.neighborhoodValidationIcon.getVisibility() == View.VISIBLE) {
                        form.neighborhoodValidationIcon.setImageResource(R.drawable.warning);
                    }
                case "getMcDonaldsTownNeighborhoodAdress":
                    form.selectedStreet.setText("");
                    form.responseCache.remove("getMcDonaldsTownNeighborhoodFullAdress");
                    form.fullAddress = null;
                    if (form.streetValidationIcon.getVisibility() == View.VISIBLE) {
                        form.streetValidationIcon.setImageResource(R.drawable.warning);
                    }
            }
        }
        // Null for the fourth level and for an unchanged pick.
        if (nextRequest != null) form.requestManager.sendRequest(nextRequest, params);
    }
}
