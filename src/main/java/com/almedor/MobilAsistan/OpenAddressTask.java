/*
 * Opens AddressActivity, passing the device number as the msisdn extra.
 */
package com.almedor.MobilAsistan;

import android.content.Intent;

import com.almedor.MobilAsistan.foodorder.AddressActivity;
import com.almedor.MobilAsistan.util.PhoneUtil;

class OpenAddressTask implements Runnable {
    final AddressListener outer;

    OpenAddressTask(AddressListener outer){
        this.outer=outer;
    }

    @Override
    public void run() {
        // Only a 10-digit number gets a leading 0, making it 11 digits; numbers of any other
        // length pass unchanged.
        String msisdn = PhoneUtil.getMsisdn();

        //10 haneli numaranın başına 0 eklenir
        if (msisdn.length() == 10)
            msisdn = "0" + msisdn;

        Intent myIntent = new Intent(outer.outer.request.activity, AddressActivity.class);
        myIntent.putExtra("msisdn", msisdn);
        outer.outer.request.activity.startActivity(myIntent);
    }
}
