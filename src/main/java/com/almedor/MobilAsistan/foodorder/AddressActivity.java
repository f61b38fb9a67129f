package com.almedor.MobilAsistan.foodorder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.almedor.MobilAsistan.R;

/**
 * Hosts a single fragment chosen by intent extras: "msisdn" opens the address list, otherwise
 * "order" opens the old order view.
 */
public class AddressActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address);

        // "msisdn" is checked first and wins when both extras exist. A key present with a null
        // value sends the task to the back and adds no fragment. With neither key, the container
        // stays empty. A recreated activity keeps the fragments it restored.
        if (savedInstanceState == null && getIntent().hasExtra("msisdn")) {
            String msisdn = getIntent().getStringExtra("msisdn");
            if (msisdn == null) {
                moveTaskToBack(true);
            } else {
                Fragment f = AddressListFragment.newInstance(msisdn);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.layout_container_address, f, "ADDRESS_LIST");
                fragmentTransaction.commit();
            }
        } else if (savedInstanceState == null && getIntent().hasExtra("order")) {
            String order = getIntent().getStringExtra("order");
            if (order == null) {
                moveTaskToBack(true);
            } else {
                Fragment f = OldOrderFragment.newInstance(order);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.layout_container_address, f, "OLD_ORDER");
                fragmentTransaction.commit();
            }
        }
    }

}
