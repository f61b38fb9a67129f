/*
 * Lets the user replace a prefilled number: empties and unlocks the field, hides this button and
 * clears prefilled, so the next continue tap validates the typed text.
 */
package com.sysabex.loginsdk.fragment;

import android.view.View;

class OtherMsisdnClickListener implements View.OnClickListener {
    final SendOTPFragment owner;

    OtherMsisdnClickListener(SendOTPFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.msisdnField.setText("");
        owner.msisdnField.setFocusableInTouchMode(true);
        owner.otherMsisdnButton.setVisibility(View.GONE);
        owner.prefilled = false;
    }
    
}
