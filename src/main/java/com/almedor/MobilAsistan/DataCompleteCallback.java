/*
 * Receives two JSON arrays of orders once loading completes.
 */
package com.almedor.MobilAsistan;

import com.google.gson.JsonArray;

interface DataCompleteCallback {
    void onComplete(JsonArray mcDonaldsOrders, JsonArray nightNetworkOrders);
}
