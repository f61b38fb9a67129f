package com.almedor.MobilAsistan;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Leaves both views to the map, which then shows its default window: the title and the lat:lng snippet.
 */
class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    final GoogleMapActivity activity;

    MarkerInfoWindowAdapter(GoogleMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
