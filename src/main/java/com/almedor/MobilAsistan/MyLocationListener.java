/*
 * Records the user's location on the map activity while markerEnabled is set. On the first fix
 * after locationTracking is set, it centres the camera at zoom 16 and refreshes the route.
 */
package com.almedor.MobilAsistan;

import android.location.Location;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class MyLocationListener implements GoogleMap.OnMyLocationChangeListener {

    final GoogleMapActivity activity;

    MyLocationListener(GoogleMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMyLocationChange(Location location) {
        // While markerEnabled is false, fixes are ignored and userLocation keeps its earlier
        // value.
        if (activity.markerEnabled) {
            LatLng myLoc = new LatLng(location.getLatitude(),
                    location.getLongitude());
            activity.userLocation = myLoc;
            if (activity.locationTracking) {
                // The flag is cleared first, so only one fix per tracking request moves the
                // camera; later fixes only update userLocation.
                activity.locationTracking = false;
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                        myLoc, 16);

                activity.googleMap.moveCamera(cameraUpdate);
                activity.refreshRoute();
            }
        }
    }
}
