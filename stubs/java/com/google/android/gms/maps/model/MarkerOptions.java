/*
 * Unlike the Play services MarkerOptions, which is Parcelable, this stub is not, so it cannot go
 * into a Bundle.
 */
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps of Play services (not usable here): what a new marker looks like.
 */
public final class MarkerOptions {

    private LatLng position;
    private String title;
    private String snippet;
    private float infoWindowAnchorU = 0.5f;
    private float infoWindowAnchorV = 0f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions infoWindowAnchor(float u, float v) {
        this.infoWindowAnchorU = u;
        this.infoWindowAnchorV = v;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public float getInfoWindowAnchorU() {
        return infoWindowAnchorU;
    }

    public float getInfoWindowAnchorV() {
        return infoWindowAnchorV;
    }
}
