/*
 * Permission callback for the map screen. When permission is granted it turns on the map's
 * my-location layer and starts LocationHelper listening. When it is denied nothing happens.
 */
package com.almedor.MobilAsistan;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.almedor.MobilAsistan.permission.PermissionListener;
import com.almedor.MobilAsistan.util.LocationHelper;

class MapLocationPermissionListener implements PermissionListener {

    final GoogleMapActivity activity;

    MapLocationPermissionListener(GoogleMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void permisionGranted() {
        // setMyLocationEnabled throws a SecurityException without a location permission, so
        // permission is checked again here; fine or coarse is enough, and googleMap must already
        // be assigned.
        if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {

            activity.googleMap.setMyLocationEnabled(true);
            LocationHelper.getInstance().startListening();
        }
    }

    /**
     * When denied, the map stays without the my-location layer and no listening is started.
     */
    @Override
    public void permisionDenied() {

    }
}
