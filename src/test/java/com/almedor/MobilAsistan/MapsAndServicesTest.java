/*
 * Runs spoken commands through the main screen and checks what opens, with the phone's fix set to
 * the Kadıköy pier before each test and cleared after it. Places commands list results; a cell's
 * call and map buttons start a dial intent and the map screen. The map screen then gets markers
 * for every place, an open info window on the tapped one, and a route from the fix. Other tests
 * cover "where am I", a location permission granted late, traffic mode, polyline decoding, the
 * HTTPS directions address, a web service answer and opening apps. The helpers read the map
 * object's private fields (markers, polylines, camera target, click listener) by reflection.
 */
package com.almedor.MobilAsistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.almedor.MobilAsistan.util.LocationHelper;
import com.almedor.MobilAsistan.util.PhoneUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Places and their map with the route, the phone's place on the map, traffic, a web service's answer
 * and opening apps, each from a spoken command, with the stand-in server answering.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.Speaker.class)
public class MapsAndServicesTest {

    /**
     * One server serves every test in this class and answers the app's requests for places, routes
     * and the bill.
     */
    @ClassRule
    public static final ExternalResource SERVER = Screen.standInServer();

    /** The phone knows it is at the Kadıköy pier. */
    @Before
    public void phone() {
        // The microphone is needed for say, and CALL_PHONE for the dial intent the call button
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.99213);
        here.setLongitude(29.02301);
        // Feeding the fix straight to the helper singleton means commands see this place without a
        // location provider being involved.
        LocationHelper.getInstance().onLocationChanged(here);
    }

    /** The line and the place are the process's: later tests start without them. */
    @After
    public void forget() {
        PhoneUtil.setMsisdn(null);
        // Clearing the singleton's static field drops the fix, so the next test's getInstance
        // builds a fresh helper.
        ReflectionHelpers.setStaticField(LocationHelper.class, "instance", null);
    }

    private static Intent started(MainActivity activity) throws InterruptedException {
        Intent[] intent = new Intent[1];
        // A one-element array carries the value out of the lambda. getNextStartedActivity removes
        // the intent it returns, so each call yields the next started activity.
        Screen.settle(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return intent[0];
    }

    private static GoogleMapActivity map(Intent intent) throws InterruptedException {
        assertEquals(GoogleMapActivity.class.getName(), intent.getComponent().getClassName());
        GoogleMapActivity map = Robolectric.buildActivity(GoogleMapActivity.class, intent).setup().get();
        // googleMap stays null until the map is ready, so nothing on it can be read before this.
        Screen.settle(() -> map.googleMap != null);
        return map;
    }

    private static List<Marker> markers(GoogleMapActivity map) {
        return ReflectionHelpers.getField(map.googleMap, "markers");
    }

    /** The points of the drawn route, in order. */
    private static List<LatLng> route(GoogleMapActivity map) {
        List<LatLng> points = new ArrayList<>();
        // Each polyline is taken as one segment of two points. The first point of the first
        // segment and the second point of every segment are kept, so segments A→B and B→C give [A,
        // B, C].
        for (PolylineOptions line : ReflectionHelpers.<List<PolylineOptions>>getField(map.googleMap, "polylines")) {
            if (points.isEmpty())
                points.add(line.getPoints().get(0));
            points.add(line.getPoints().get(1));
        }
        return points;
    }

    private static void assertAt(double lat, double lng, LatLng point) {
        // A tolerance of 1e-5 degrees allows for rounding in parsing and decoding.
        assertEquals(lat, point.latitude, 1e-5);
        assertEquals(lng, point.longitude, 1e-5);
    }

    @Test
    public void placesAreListedAndATappedOnesMapShowsThemAllWithTheRouteFromHere() throws Exception {
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "en yakın eczane nerede");
        Screen.settle(() -> Screen.shows(activity, "Moda Eczanesi") && Screen.shows(activity, "Altıyol Eczanesi"));
        assertTrue(Screen.shows(activity, "Bahariye Cad. No:40, Kadıköy"));

        View bahariye = null;
        // The loop looks for the cell whose name is Bahariye Eczanesi. If no cell matches,
        // bahariye stays null and the click below throws.
        for (int i = 0; i < activity.container.getChildCount(); i++) {
            View cell = activity.container.getChildAt(i);
            TextView name = (TextView) cell.findViewById(R.id.nameTextView);
            if (name != null && name.getText().toString().equals("Bahariye Eczanesi"))
                bahariye = cell;
        }
        bahariye.findViewById(R.id.callLayout).performClick();
        // The call button dials the number shown for that place.
        assertEquals("tel:02163360202", started(activity).getDataString());

        // The phone has been on for more than the map button's 5 s guard against double taps.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // The map button of the same cell opens the map for all listed places, with this one
        // selected.
        bahariye.findViewById(R.id.buttonMap).performClick();
        GoogleMapActivity map = map(started(activity));
        // A route needs at least two points, so this waits for the directions answer to be drawn.
        Screen.settle(() -> route(map).size() > 1);

        List<String> titles = new ArrayList<>();
        for (Marker marker : markers(map)) {
            titles.add(marker.getTitle());
            // Only the tapped place's marker has its info window open.
            assertEquals(marker.getTitle().equals("Bahariye Eczanesi"), marker.isInfoWindowShown());
        }
        assertEquals(3, titles.size());
        assertTrue(titles.contains("Moda Eczanesi") && titles.contains("Bahariye Eczanesi") && titles.contains("Altıyol Eczanesi"));
        List<LatLng> route = route(map);
        assertAt(40.99213, 29.02301, route.get(0));
        // The route runs from the phone's fix to Bahariye's coordinates.
        assertAt(40.9889, 29.0297, route.get(route.size() - 1));

        // A tap on another place's marker routes to it.
        Marker moda = markers(map).get(titles.indexOf("Moda Eczanesi"));
        // There is no tap on a real map, so the test calls the registered marker click listener
        // directly.
        ReflectionHelpers.<GoogleMap.OnMarkerClickListener>getField(map.googleMap, "markerClickListener").onMarkerClick(moda);
        // The wait holds until the route's last point has latitude 40.985, which is where this
        // test expects Moda to be.
        Screen.settle(() -> route(map).size() > 1 && route(map).get(route(map).size() - 1).latitude == 40.985);
        assertAt(40.99213, 29.02301, route(map).get(0));
    }

    @Test
    public void noPlaceOfTheKindSaidShowsTheError() throws Exception {
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "en yakın kuaför");
        // Asking for a kind of place that has no results shows the generic error message.
        Screen.settle(() -> Screen.shows(activity, activity.getString(R.string.widgetMessageError)));
    }

    @Test
    public void whereAmIShowsThePhonesPlaceOnTheMap() throws Exception {
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "neredeyim");
        GoogleMapActivity map = map(started(activity));
        Screen.settle(() -> !markers(map).isEmpty());
        // The only marker is titled Buradasınız, at the fix set in phone().
        assertEquals("Buradasınız", markers(map).get(0).getTitle());
        assertAt(40.99213, 29.02301, markers(map).get(0).getPosition());
    }

    @Test
    public void locationGrantedLaterOnAPlacesMapIsTakenUp() throws Exception {
        // With the singleton cleared there is no fix, so a location can arrive only through the
        // provider after the grant.
        ReflectionHelpers.setStaticField(LocationHelper.class, "instance", null);
        ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The map is opened directly from an intent rather than through a spoken command.
        GoogleMapActivity map = map(new Intent(RuntimeEnvironment.getApplication(), GoogleMapActivity.class)
                .putExtra("control", "0").putExtra("latitude", "40.9889").putExtra("longitude", "29.0297").putExtra("locations", "[]"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The system's callback is replayed by hand, as if the user had just allowed fine
        // location.
        map.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(41.0);
        fix.setLongitude(29.0);
        fix.setTime(System.currentTimeMillis());
        // The fix is only taken up if the map started listening once the grant arrived.
        gps.simulateLocation(fix);
        Screen.settle(() -> LocationHelper.getInstance().getLocationInfo() != null);
        assertEquals(41.0, ((Location) LocationHelper.getInstance().getLocationInfo()).getLatitude(), 0);
    }

    @Test
    public void trafficOpensTheMapInTrafficModeOnTheOriginSaid() throws Exception {
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "Beşiktaş'tan Kadıköy'e trafik durumu");
        GoogleMapActivity map = map(started(activity));
        Screen.settle(() -> map.googleMap.isTrafficEnabled());
        // The camera is centred on the origin that was said (Beşiktaş), and no place markers are
        // added.
        assertAt(41.0422, 29.0083, ReflectionHelpers.getField(map.googleMap, "cameraTarget"));
        assertTrue(markers(map).isEmpty());
    }

    /** The example of the encoded polyline format's description, with negative and multi-chunk values. */
    @Test
    public void routeIsDecodedFromTheEncodedPolyline() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoogleMapActivity.class)
                .putExtra("control", "1").putExtra("latitude", "38.5").putExtra("longitude", "-120.2");
        GoogleMapActivity map = map(intent);
        // drawRoute is given a directions answer that holds a single route with an encoded
        // overview polyline.
        map.drawRoute(new JSONObject("{\"routes\":[{\"overview_polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"}}]}"));
        List<LatLng> route = route(map);
        // Three points make two drawn segments.
        assertEquals(3, route.size());
        assertAt(38.5, -120.2, route.get(0));
        assertAt(40.7, -120.95, route.get(1));
        assertAt(43.252, -126.453, route.get(2));
    }

    /** With no stand-in server set, the phone's place goes to the directions service over HTTPS. */
    @Test
    public void routeIsAskedOverHttps() {
        // clearProperty returns the old value, and the finally block puts that value back for
        // later tests.
        String server = System.clearProperty("mobilasistan.server");
        try {
            // get() without setup means the activity is never created, so only the URL builder
            // runs.
            assertTrue(Robolectric.buildActivity(GoogleMapActivity.class).get().buildDirectionsUrl(41.0, 29.0, 40.9889, 29.0297)
                    .startsWith("https://maps.googleapis.com/maps/api/directions/json?origin=41.0,29.0&destination=40.9889,29.0297"));
        } finally {
            System.setProperty("mobilasistan.server", server);
        }
    }

    @Test
    public void webServiceAnswerIsShownAndSpoken() throws Exception {
        // The web service request needs a phone line, and forget() clears it again.
        PhoneUtil.setMsisdn("905321234567");
        MainActivity activity = Screen.openMainScreen();
        Screen.pass(500);
        // The 500 ms pass lets the greeting finish, and resetting the counter means only speech
        // after the command is counted.
        MainActivityTest.Speaker.samples.set(0);
        Screen.say(activity, "faturam ne kadar");
        Screen.settle(() -> Screen.shows(activity, "Son faturan 87,40 TL, son ödeme günü 25 Aralık."));
        // Only the answer is spoken: the wait message is shown alone.
        Screen.settle(() -> MainActivityTest.Speaker.samples.get() > 0);
    }

    @Test
    public void appIsOpenedByNameAndOneNotInstalledIsReported() throws Exception {
        ComponentName calculator = new ComponentName("com.android.calculator2", "com.android.calculator2.Calculator");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering the activity and its launcher filter lets the package manager resolve the
        // calculator as an app that can be launched.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(calculator);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(calculator, launcher);
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "hesap makinesi uygulamasını aç");
        assertEquals(calculator, started(activity).getComponent());
        Screen.settle(() -> Screen.shows(activity, "Hesap makinesi uygulamasını açıyorum."));

        // No app answers to kamera, so the command reports failure instead of announcing that it
        // is opening one.
        Screen.say(activity, "kamerayı aç");
        Screen.settle(() -> Screen.shows(activity, "Uygulamayı açamadım."));
        assertFalse(Screen.shows(activity, "Kamera uygulamasını açıyorum."));
    }
}
