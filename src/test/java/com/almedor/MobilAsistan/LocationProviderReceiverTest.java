/*
 * Checks that a providers-changed broadcast makes LocationProviderReceiver start the
 * LocationHelper singleton listening, but only while a location permission is held. It also checks
 * that a location the LocationManager then reports becomes the helper's latest location. The same
 * intent is delivered twice: first with both location permissions denied, then with only fine
 * location granted.
 */
package com.almedor.MobilAsistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.almedor.MobilAsistan.util.LocationHelper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationProviderReceiverTest {

    @Test
    public void providerChangeStartsListeningOnlyWithPermissionAndKeepsTheNewestLocation() throws Exception {
        // The helper is a process-wide singleton: drop one that an earlier test may have started.
        Field single = LocationHelper.class.getDeclaredField("instance");
        single.setAccessible(true);
        // A null target is passed because the field is static; clearing it means isListening()
        // below reflects only this test's broadcasts.
        single.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(manager);
        // GPS is enabled, so the broadcast finds a provider it can listen to.
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent changed = new Intent(LocationManager.PROVIDERS_CHANGED_ACTION);

        // With both fine and coarse location denied, the broadcast must not start listening.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        new LocationProviderReceiver().onReceive(app, changed);
        assertFalse(LocationHelper.getInstance().isListening());

        // Fine location alone is enough to start listening on the next broadcast.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        new LocationProviderReceiver().onReceive(app, changed);
        assertTrue(LocationHelper.getInstance().isListening());
        // Listening has started but no fix has arrived yet, so no location is held.
        assertNull(LocationHelper.getInstance().getLocationInfo());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(41.0);
        here.setLongitude(29.0);
        here.setTime(System.currentTimeMillis());
        shadow.simulateLocation(here);
        // Runs the queued main-looper work, so the simulated fix reaches the helper's listener
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // A delta of 0 demands the exact latitude that was simulated.
        assertEquals(41.0, ((Location) LocationHelper.getInstance().getLocationInfo()).getLatitude(), 0);
    }
}
