/*
 * Continues the openAddress flow: when the label's announcement finishes, it opens the address
 * screen on the UI thread.
 */
package com.almedor.MobilAsistan;

class AddressListener extends AnounceListener {
    final ActionDispatcher outer;

    AddressListener(ActionDispatcher outer){
        this.outer=outer;
    }

    @Override
    public void finish()
    {
        outer.request.activity.runOnUiThread(new OpenAddressTask(this));
    }
}
