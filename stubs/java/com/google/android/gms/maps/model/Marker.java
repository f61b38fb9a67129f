package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps of Play services (not usable here): a marker on a map. The map shows
 * one info window at a time, through the Host it hands each marker.
 */
public final class Marker {

    /** The map side of a marker. */
    public interface Host {
        void setInfoWindowMarker(Marker marker, boolean shown);

        boolean isInfoWindowMarker(Marker marker);
    }

    private final MarkerOptions options;
    private final Host host;

    public Marker(MarkerOptions options, Host host) {
        this.options = options;
        this.host = host;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public float getInfoWindowAnchorU() {
        return options.getInfoWindowAnchorU();
    }

    public float getInfoWindowAnchorV() {
        return options.getInfoWindowAnchorV();
    }

    public void showInfoWindow() {
        host.setInfoWindowMarker(this, true);
    }

    public void hideInfoWindow() {
        host.setInfoWindowMarker(this, false);
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowMarker(this);
    }
}
