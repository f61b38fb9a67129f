/*
 * Runnable that simulates a tap on the form's company-address switch, firing whatever click
 * listener that switch holds.
 */
package com.almedor.MobilAsistan.foodorder;

class AutoClickRunnable implements Runnable {
    final AddressEditFragment form;

    AutoClickRunnable(AddressEditFragment form) {
        this.form = form;
    }

    @Override
    public void run() {
        form.companyAddressSwitch.performClick();
    }
}
