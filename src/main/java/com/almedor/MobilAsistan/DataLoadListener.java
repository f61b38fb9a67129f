/*
 * Reacts to loaded food-order data in MainActivity. It shows the order prompt when the setting
 * allows, then shows the results if either array has entries, or else turns recognition on.
 */
package com.almedor.MobilAsistan;

import com.google.gson.JsonArray;
import com.almedor.MobilAsistan.data.SettingsStore;

class DataLoadListener implements DataCompleteCallback {

    final MainActivity activity;

    DataLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(JsonArray mcDonaldsOrders, JsonArray nightNetworkOrders) {
        if (SettingsStore.getInstance().isShowFoodOrder()) {
            activity.showMcDonaldsOrderPrompt();
        }
        // Both arrays are dereferenced, so neither may be null; with sizes 0 and 2, for example,
        // the results are still shown.
        if (mcDonaldsOrders.size() > 0 || nightNetworkOrders.size() > 0) {
            activity.showJsonResults(mcDonaldsOrders, nightNetworkOrders);
        } else {
            activity.setRecognitionActive(true);
        }
    }
}
