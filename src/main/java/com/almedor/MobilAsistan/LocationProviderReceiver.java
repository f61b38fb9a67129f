/*
 * Broadcast receiver run when location providers change. It starts LocationHelper listening only
 * when it is not already listening, GPS or network is enabled, and fine or coarse location
 * permission is granted. Exceptions thrown inside the try block are ignored.
 */
package com.almedor.MobilAsistan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;

import com.almedor.MobilAsistan.util.LocationHelper;
import com.almedor.MobilAsistan.util.Logger;

public class LocationProviderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logTagged("[LocationProviderChangedReceiver]", "ProvidersChanged");

        // The early return keeps startListening from being called again while a listener is
        // already running.
        if(LocationHelper.getInstance().isListening()) {
            Logger.logTagged("[LocationProviderChangedReceiver]", "Already able to get location!");
            return;
        }

        try {

            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            boolean isGpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off nothing is started; a later provider-change broadcast runs
            // this check again.
            if (!isGpsEnabled && !isNetworkEnabled) {
                // no location provider is enabled
            } else {
                Logger.logTagged("[LocationProviderChangedReceiver]", "LocationHelper.start");
                // Either permission is enough here, unlike PermissionStartupRunnable, which
                // requires both fine and coarse before it starts listening.
                if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                                PackageManager.PERMISSION_GRANTED) {
                    LocationHelper.getInstance().startListening();
                }
            }

        } catch (Exception e) {
        }

    }

}
