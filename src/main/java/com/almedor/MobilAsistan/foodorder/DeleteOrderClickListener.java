/*
 * Starts OldOrderClearTask on a new background thread, then leaves the screen at once without
 * waiting for the task to finish.
 */
package com.almedor.MobilAsistan.foodorder;

import android.view.View;

class DeleteOrderClickListener implements View.OnClickListener {
    final OldOrderFragment fragment;

    DeleteOrderClickListener(OldOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        new Thread(new OldOrderClearTask(this)).start();
        fragment.getActivity().onBackPressed();
    }
}
