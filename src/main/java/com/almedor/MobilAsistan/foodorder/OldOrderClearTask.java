/*
 * When run, this overwrites the stored old-order setting with an empty string through the shared
 * settings store.
 */
package com.almedor.MobilAsistan.foodorder;

import com.almedor.MobilAsistan.data.SettingsStore;

class OldOrderClearTask implements Runnable {
    final DeleteOrderClickListener owner;

    OldOrderClearTask(DeleteOrderClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SettingsStore.getInstance().saveSetting("mobil_asistan_setting_oldorder", "");
    }
}
