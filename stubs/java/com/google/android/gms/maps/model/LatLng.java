package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps of Play services (not usable here): a point in degrees, the latitude
 * clamped to [-90, 90] and the longitude wrapped into [-180, 180).
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        this.longitude = (-180.0 <= longitude && longitude < 180.0) ? longitude
                : ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LatLng && Double.doubleToLongBits(latitude) == Double.doubleToLongBits(((LatLng) other).latitude)
                && Double.doubleToLongBits(longitude) == Double.doubleToLongBits(((LatLng) other).longitude);
    }

    @Override
    public int hashCode() {
        return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
