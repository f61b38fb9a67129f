/*
 * Marks the address as a company address, the mirror of HomeTypeClickListener. It shows the
 * company name field, highlights the company switch, dims the home one and sets the account group
 * to "O".
 */
package com.almedor.MobilAsistan.foodorder;

import android.graphics.Color;
import android.view.View;

import com.almedor.MobilAsistan.R;

class OfficeTypeClickListener implements View.OnClickListener {
    final AddressEditFragment form;

    OfficeTypeClickListener(AddressEditFragment form) {
        this.form = form;
    }

    @Override
    public void onClick(View view) {
        form.companyNameFrame.setVisibility(View.VISIBLE);
        form.homeAddressSwitch.setBackgroundResource(android.R.color.transparent);
        form.homeLabel.setTextColor(Color.parseColor("#404040"));
        form.companyAddressSwitch.setBackgroundResource(R.drawable.rounded_selected_background);
        form.businessLabel.setTextColor(Color.parseColor("#101010"));
        // "O" and "H" are the only group codes these two type listeners set.
        form.accountGroup = "O";
    }
}
