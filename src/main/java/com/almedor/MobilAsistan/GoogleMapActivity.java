/*
 * Map screen whose mode comes from the "control" extra. With "0" and enableTraffic it shows
 * traffic around the given point. With "0" otherwise it marks the given place and the entries of a
 * "locations" JSON array, and when LocationHelper knows the phone's position it fetches a route
 * there through refreshRoute. With "1" it marks the given point as the user's position. onCreate
 * only reads extras and requests the map, so googleMap stays null until onMapReady. drawRoute
 * turns a directions JSON reply into blue polyline segments via decodePolyline.
 */
package com.almedor.MobilAsistan;

import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.almedor.MobilAsistan.permission.PermissionHelper;
import com.almedor.MobilAsistan.permission.PermissionRequest;
import com.almedor.MobilAsistan.util.LocationHelper;
import com.almedor.MobilAsistan.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleMapActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * True only in the POI mode; the traffic and current-position modes set it to false.
     */
    boolean markerEnabled = true;
    boolean locationTracking = true;
    GoogleMap googleMap;
    /**
     * Route origin; it must be set before refreshRoute, which reads it without a null check.
     */
    LatLng userLocation;
    /**
     * The marker created from the intent coordinates in POI mode; it is the route destination, and
     * its coordinates decide which re-added marker gets its info window reopened.
     */
    Marker selectedMarker;
    private String markerTitle;
    private String latitude;
    /**
     * Both strings go through Double.parseDouble in every mode that uses them, so a missing or
     * non-numeric extra throws.
     */
    private String longitude;
    private String control;
    private boolean enableTraffic;
    /**
     * Set only in the POI branch from the "locations" extra; refreshRoute iterates every entry.
     */
    private JSONArray locations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.google_mapview_full);

        control = getIntent().getStringExtra("control");
        markerTitle = getIntent().getStringExtra("name");
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        enableTraffic = getIntent().getBooleanExtra("enableTraffic", false);

        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    /**
     * Needs userLocation, selectedMarker and locations to be set; the route origin is the user and
     * the destination is the selected marker.
     */
    final void refreshRoute() {
        RouteFetchTask task = new RouteFetchTask(this);
        task.originLat = userLocation.latitude;
        task.originLng = userLocation.longitude;
        task.destLat = selectedMarker.getPosition().latitude;
        task.destLng = selectedMarker.getPosition().longitude;
        // clear removes every marker and polyline, so all locations, including the selected one,
        // are added again below.
        googleMap.clear();
        // The thread pool executor lets the fetch run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

        try {
            for (int i = 0; i < locations.length(); i++) {
                JSONObject location = locations.getJSONObject(i);
                Double lat = location.getDouble("latitude");
                Double lng = location.getDouble("longitude");
                LatLng coord = new LatLng(lat, lng);
                Marker marker = googleMap.addMarker(new MarkerOptions()
                        .position(coord)
                        .title(location.getString("name"))
                        .snippet(lat + ":" + lng)
                        .infoWindowAnchor(0.5f, 0.5f));

                // Exact double equality picks the entry that sits at the selected marker's
                // coordinates, so the info window that clear closed is shown again.
                if (marker.getPosition().latitude == selectedMarker.getPosition().latitude
                        && marker.getPosition().longitude == selectedMarker.getPosition().longitude) {
                    marker.showInfoWindow();
                }
            }
        } catch (JSONException e) {
            Logger.logTagged("GoogleMapActivity", "locations : " + e.getMessage());
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // Compared as "0".equals(control), so a null control matches neither branch and only the
        // location listener below is set.
        if ("0".equals(control)) {
            // Traffic
            if (enableTraffic) {
                enableTraffic();
                markerEnabled = false;
                CameraUpdate cu = CameraUpdateFactory.newLatLng(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
                CameraUpdate zoom = CameraUpdateFactory.zoomTo(11);
                googleMap.moveCamera(cu);
                googleMap.animateCamera(zoom);
                requestLocationPermission();

            }
            // POI
            else {
                markerEnabled = true;
                LatLng latLong = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                selectedMarker = googleMap.addMarker(new MarkerOptions().position(latLong).title(markerTitle).infoWindowAnchor(0.5f, 0.5f));
                googleMap.setOnMarkerClickListener(new MarkerClickListener(this));
                googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(this));
                googleMap.setOnInfoWindowClickListener(new InfoWindowClickListener(this));
                // When this is null there is no known phone position, so the markers are added
                // directly; otherwise refreshRoute adds them after clearing the map.
                Object locationInfo = LocationHelper.getInstance().getLocationInfo();

                try {
                    locations = new JSONArray(getIntent().getStringExtra("locations"));

                    if (locationInfo == null) {
                        selectedMarker.showInfoWindow();

                        // Starts at index 1, so entry 0 is not added here, whereas refreshRoute
                        // adds every entry including index 0.
                        for (int i = 1; i < locations.length(); i++) {
                            JSONObject location = locations.getJSONObject(i);
                            Double lat = location.getDouble("latitude");
                            Double lng = location.getDouble("longitude");
                            // latLong is reused, so the camera below centres on the last entry
                            // added; with three entries it goes to entry 2, not to the selected
                            // marker.
                            latLong = new LatLng(lat, lng);
                            googleMap.addMarker(new MarkerOptions()
                                    .position(latLong)
                                    .title(location.getString("name"))
                                    .snippet(lat + ":" + lng)
                                    .infoWindowAnchor(0.5f, 0.5f));
                        }
                    }
                } catch (JSONException e) {
                    Logger.logTagged("GoogleMapActivity", "locations : " + e.getMessage());
                }

                if (locationInfo != null) {
                    try {
                        // The route starts at the phone's last known location. JSON errors inside
                        // refreshRoute are logged there.
                        Location here = (Location) locationInfo;
                        userLocation = new LatLng(here.getLatitude(), here.getLongitude());
                        refreshRoute();
                    } catch (NumberFormatException e) {
                        Logger.logTagged("PathTask", "ex:" + e.getMessage());
                    }
                }

                CameraUpdate cu = CameraUpdateFactory.newLatLng(latLong);
                CameraUpdate zoom = CameraUpdateFactory.zoomTo(11);
                googleMap.moveCamera(cu);
                googleMap.animateCamera(zoom);
                requestLocationPermission();
            }
        }
        // Current position
        else if ("1".equals(control)) {
            markerEnabled = false;
            LatLng latLong = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            googleMap.addMarker(new MarkerOptions().position(latLong).title("Buradasınız").infoWindowAnchor(0.5f, 0.5f));
            CameraUpdate cu = CameraUpdateFactory.newLatLng(latLong);
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(11);
            googleMap.moveCamera(cu);
            googleMap.animateCamera(zoom);
        }

        // Registered in every mode, including when control matches neither branch.
        googleMap.setOnMyLocationChangeListener(new MyLocationListener(this));
    }

    /**
     * Guards the map calls that need googleMap, which is only set in onMapReady; before that it
     * shows a short toast and returns false.
     */
    private boolean isMapReady() {
        if (googleMap == null) {
            Toast.makeText(this, R.string.map_not_ready, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void enableTraffic() {
        if (isMapReady()) {
            googleMap.setTrafficEnabled(true);
        }
    }

    /**
     * Asks for fine location through PermissionHelper, with a short name and a rationale shown to
     * the user, and passes the result to MapLocationPermissionListener.
     */
    private void requestLocationPermission() {
        if (isMapReady()) {
            PermissionRequest.Builder builder = new PermissionRequest.Builder(this);
            builder.setListener(new MapLocationPermissionListener(this))
                    .setPermission(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION})
                    .setPermissionShortName(new String[]{"KONUM"})
                    .setRationale(new String[]{"Harita üzerinde konumunu işaretleyebilmem için bu izne ihtiyaç duyuyorum."});
            PermissionHelper.handleSinglePermission(builder.build());
        }
    }

    /**
     * Decodes the well-known encoded polyline format. Each value is 5-bit chunks stored as char
     * minus 63, with bit 0x20 meaning another chunk follows and the lowest bit of the result
     * marking a negative value. Values are deltas added onto the previous point and divided by 1E5
     * to give degrees. For example, "A?" gives 'A'-63 = 2, which is even, so dlat = 2>>1 = 1 and
     * lat = 0.00001; '?' gives 0, so the point is (0.00001, 0).
     */
    private List<LatLng> decodePolyline(String encoded) {
        List<LatLng> poly = new ArrayList<LatLng>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // An odd result is negative: ~(result >> 1), so 1 becomes ~0 = -1.
            int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lat += dlat;
            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lng += dlng;
            LatLng p = new LatLng(lat / 1E5, lng / 1E5);
            poly.add(p);
        }
        return poly;
    }

    /**
     * Uses only the first route even though the request asks for alternatives. It draws each pair
     * of neighbouring points as its own polyline, so n points give n-1 segments and a single point
     * draws nothing. Missing keys are logged.
     */
    void drawRoute(JSONObject json) {
        try {
            JSONArray jsonRoutes = json.getJSONArray("routes");
            JSONObject routeObj = jsonRoutes.getJSONObject(0);
            JSONObject polyLineObj = routeObj.getJSONObject("overview_polyline");
            String encodedString = polyLineObj.getString("points");
            List<LatLng> list = decodePolyline(encodedString);
            for (int z = 0; z < list.size() - 1; z++) {
                LatLng src = list.get(z);
                LatLng dest = list.get(z + 1);
                googleMap.addPolyline(new PolylineOptions().add(new LatLng(src.latitude, src.longitude), new LatLng(dest.latitude, dest.longitude)).width(14).color(Color.BLUE).geodesic(true));
            }
        } catch (JSONException e) {
            Log.e("Maps drawPath", e.getMessage());
        }
    }

    /**
     * For origin (41.0, 29.0) and destination (39.9, 32.8), the query becomes
     * origin=41.0,29.0&destination=39.9,32.8&sensor=false&mode=driving&alternatives=true; the
     * string returned by ServerConfig.url for it is what the caller gets.
     */
    final String buildDirectionsUrl(double srcLat, double srcLng, double destLat, double destLng) {
        StringBuilder url = new StringBuilder(256);
        url.append("https://maps.googleapis.com/maps/api/directions/json?").append("origin=").append(Double.toString(srcLat)).append(",").append(Double.toString(srcLng)).append("&destination=").append(Double.toString(destLat)).append(",").append(Double.toString(destLng)).append("&sensor=false" + "&mode=driving" + "&alternatives=true");
        return ServerConfig.url(url.toString());
    }
}
