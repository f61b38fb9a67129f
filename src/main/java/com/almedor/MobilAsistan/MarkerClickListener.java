/*
 * On a marker tap, makes that marker the selected one and recomputes the route, but only when its
 * position differs from the current selection.
 */
package com.almedor.MobilAsistan;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MarkerClickListener implements GoogleMap.OnMarkerClickListener {

    final GoogleMapActivity activity;

    MarkerClickListener(GoogleMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers are compared by coordinates, not by reference, so a tap at the selected position
        // skips the route refresh; selectedMarker must not be null.
        if (activity.selectedMarker.getPosition().latitude != marker.getPosition().latitude ||
                activity.selectedMarker.getPosition().longitude != marker.getPosition().longitude) {
            activity.selectedMarker = marker;
            activity.refreshRoute();
        }
        // Returning false leaves the map's default marker-click behaviour in place.
        return false;
    }
}
