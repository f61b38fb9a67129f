/*
 * Closes a marker's info window when it is tapped on the map screen, leaving the map and the
 * marker otherwise unchanged.
 */
package com.almedor.MobilAsistan;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class InfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {

    final GoogleMapActivity activity;

    InfoWindowClickListener(GoogleMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        marker.hideInfoWindow();
    }
}
