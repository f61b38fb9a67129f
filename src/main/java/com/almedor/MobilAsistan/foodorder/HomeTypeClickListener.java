/*
 * Marks the form's address as a home address. It hides the company name field, highlights the home
 * switch, dims the company one and sets the account group to "H".
 */
package com.almedor.MobilAsistan.foodorder;

import android.graphics.Color;
import android.view.View;

import com.almedor.MobilAsistan.R;

class HomeTypeClickListener implements View.OnClickListener {
    final AddressEditFragment form;

    HomeTypeClickListener(AddressEditFragment form) {
        this.form = form;
    }

    @Override
    public void onClick(View view) {
        form.companyNameFrame.setVisibility(View.GONE);
        form.companyAddressSwitch.setBackgroundResource(android.R.color.transparent);
        // The darker #101010 marks the selected label, and #404040 the unselected one.
        form.businessLabel.setTextColor(Color.parseColor("#404040"));
        form.homeAddressSwitch.setBackgroundResource(R.drawable.rounded_selected_background);
        form.homeLabel.setTextColor(Color.parseColor("#101010"));
        form.accountGroup = "H";
    }
}
