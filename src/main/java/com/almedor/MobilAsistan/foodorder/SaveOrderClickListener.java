/*
 * Saves the edited order: it runs SaveOrderRunnable on a new thread, then leaves the screen
 * without waiting for the save to finish.
 */
package com.almedor.MobilAsistan.foodorder;

import android.view.View;

import org.json.JSONObject;

class SaveOrderClickListener implements View.OnClickListener {
    final OldOrderFragment fragment;
    final JSONObject params;
    final JSONObject jObject;

    SaveOrderClickListener(OldOrderFragment fragment, JSONObject jParams, JSONObject jObject) {
        this.fragment = fragment;
        this.params = jParams;
        this.jObject = jObject;
    }

    @Override
    public void onClick(View view) {
        new Thread(new SaveOrderRunnable(this)).start();
        fragment.getActivity().onBackPressed();
    }
}
