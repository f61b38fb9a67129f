package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps of Play services (a map renderer fed by a remote service, not usable
 * here): told on the main thread once a MapFragment's map can be used.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
