/*
 * Everything is drawn by hand on the view's own canvas: a flat grid for any map type, red dots for
 * markers, an orange frame for traffic, with one-finger drag and tap as the only gestures;
 * shownBy, shows and tapMarker exist only in this stub, not on the real GoogleMap.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for Google Maps of Play services (a map renderer fed by a remote service, not usable
 * here): keeps the markers, lines, camera, map type, traffic and my-location state the code sets
 * and draws them plainly on a Web Mercator grid (no tiles). A tap on a marker goes to the marker
 * click listener, or else opens its info window and centres it; a tap on the open info window goes
 * to the info window click listener; a drag pans. With my location on, the device's location
 * updates reach the my-location listener and show as a blue dot. For a reader of the screen (the
 * launcher): shownBy gives the map a view draws, shows what it shows as text, tapMarker taps a marker.
 */
public class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final Context context;
    final MapView view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
    private LatLng cameraTarget = new LatLng(0, 0);
    private float zoom = 2f;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private Location myLocation;
    private Marker infoWindowMarker;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMyLocationChangeListener myLocationChangeListener;

    private final Marker.Host host = new Marker.Host() {
        @Override
        public void setInfoWindowMarker(Marker marker, boolean shown) {
            if (shown) {
                infoWindowMarker = marker;
            } else if (infoWindowMarker == marker) {
                infoWindowMarker = null;
            }
            view.invalidate();
        }

        @Override
        public boolean isInfoWindowMarker(Marker marker) {
            return infoWindowMarker == marker;
        }
    };

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            myLocation = location;
            view.invalidate();
            if (myLocationChangeListener != null) {
                myLocationChangeListener.onMyLocationChange(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    GoogleMap(Context context) {
        this.context = context;
        this.view = new MapView(context);
    }

    /**
     * Only MAP_TYPE_NONE changes the drawing (grey); any other value draws the same, where the
     * real map renders satellite, terrain or hybrid imagery.
     */
    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.invalidate();
    }

    /** Removes every marker and line. */
    public void clear() {
        markers.clear();
        polylines.clear();
        infoWindowMarker = null;
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, host);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /**
     * Returns nothing, where the real map returns a Polyline handle.
     */
    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = Math.max(2f, Math.min(21f, update.zoom));
        }
        view.invalidate();
    }

    /** Moves the camera at once; the drawing has no animation. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * Traffic shows only as an orange frame with a label, not as coloured roads as on the real
     * map.
     */
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        view.invalidate();
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /** Needs a location permission, as the real map does (SecurityException without one). */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (enabled) {
            // The stub picks GPS, else network, else the first enabled provider, with one-second
            // updates, where the real map uses its built-in location source; with no enabled
            // provider no updates come, yet the flag is set and shows reports no fix yet.
            List<String> providers = locationManager.getProviders(true);
            String provider = providers.contains(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                    : providers.contains(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                    : providers.isEmpty() ? null : providers.get(0);
            if (provider != null) {
                locationManager.requestLocationUpdates(provider, 1000L, 0f, locationListener, Looper.getMainLooper());
            }
        } else {
            locationManager.removeUpdates(locationListener);
            myLocation = null;
        }
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    /** The map a view of the screen draws, else null: for a reader of the screen (the launcher). */
    public static GoogleMap shownBy(View view) {
        return view instanceof MapView ? ((MapView) view).map() : null;
    }

    /** What the map shows, a line each: the camera with traffic and my location, each marker and each line with its points. */
    public List<String> shows() {
        List<String> shown = new ArrayList<String>();
        String me = !myLocationEnabled ? "off" : myLocation == null ? "on, no fix yet"
                : "at " + degrees(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
        shown.add("camera at " + degrees(cameraTarget) + ", zoom " + zoom + "; traffic " + (trafficEnabled ? "on" : "off") + "; my location " + me);
        for (Marker marker : markers) {
            String window = marker != infoWindowMarker ? ""
                    : " (info window: " + marker.getTitle() + (marker.getSnippet() == null ? "" : " / " + marker.getSnippet()) + ")";
            shown.add("marker " + marker.getTitle() + " at " + degrees(marker.getPosition()) + window);
        }
        for (PolylineOptions line : polylines) {
            StringBuilder text = new StringBuilder("line");
            for (LatLng point : line.getPoints()) {
                text.append(text.length() == 4 ? " " : " - ").append(degrees(point));
            }
            shown.add(text.toString());
        }
        return shown;
    }

    private static String degrees(LatLng point) {
        return String.format(Locale.ROOT, "%.5f, %.5f", point.latitude, point.longitude);
    }

    /** Taps the marker of that title (any case) where the map draws it, as a finger does; false when it shows none. */
    public boolean tapMarker(String title) {
        for (Marker marker : markers) {
            if (title.equalsIgnoreCase(marker.getTitle())) {
                view.tap(view.screenX(marker.getPosition()), view.screenY(marker.getPosition()));
                return true;
            }
        }
        return false;
    }

    /** The map's drawing surface, handed out by MapFragment. */
    final class MapView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;
        private final RectF infoWindowRect = new RectF();
        private float downX;
        private float downY;
        private boolean dragged;

        MapView(Context context) {
            super(context);
            density = context.getResources().getDisplayMetrics().density;
        }

        GoogleMap map() {
            return GoogleMap.this;
        }

        private double worldSize() {
            return 256 * density * Math.pow(2, zoom);
        }

        private double worldX(LatLng point) {
            return (point.longitude + 180.0) / 360.0 * worldSize();
        }

        private double worldY(LatLng point) {
            double lat = Math.toRadians(Math.max(-85.0, Math.min(85.0, point.latitude)));
            return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldSize();
        }

        private float screenX(LatLng point) {
            return (float) (getWidth() / 2.0 + worldX(point) - worldX(cameraTarget));
        }

        private float screenY(LatLng point) {
            return (float) (getHeight() / 2.0 + worldY(point) - worldY(cameraTarget));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(mapType == MAP_TYPE_NONE ? Color.LTGRAY : Color.rgb(0xEF, 0xEB, 0xE0));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(Color.rgb(0xD0, 0xCC, 0xC0));
            float tile = 256 * density;
            float offX = (float) -((worldX(cameraTarget) - getWidth() / 2.0) % tile);
            float offY = (float) -((worldY(cameraTarget) - getHeight() / 2.0) % tile);
            for (float x = offX; x < getWidth(); x += tile) {
                canvas.drawLine(x, 0, x, getHeight(), paint);
            }
            for (float y = offY; y < getHeight(); y += tile) {
                canvas.drawLine(0, y, getWidth(), y, paint);
            }
            for (PolylineOptions line : polylines) {
                paint.setColor(line.getColor());
                paint.setStrokeWidth(line.getWidth());
                List<LatLng> points = line.getPoints();
                for (int i = 0; i + 1 < points.size(); i++) {
                    canvas.drawLine(screenX(points.get(i)), screenY(points.get(i)),
                            screenX(points.get(i + 1)), screenY(points.get(i + 1)), paint);
                }
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(12 * density);
            for (Marker marker : markers) {
                float x = screenX(marker.getPosition());
                float y = screenY(marker.getPosition());
                // A marker is a red dot labelled with its title, not the real map's pin icon.
                paint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
                canvas.drawCircle(x, y, 8 * density, paint);
                if (marker.getTitle() != null) {
                    paint.setColor(Color.BLACK);
                    canvas.drawText(marker.getTitle(), x + 10 * density, y + 4 * density, paint);
                }
            }
            if (myLocation != null) {
                paint.setColor(Color.rgb(0x19, 0x76, 0xD2));
                LatLng me = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
                canvas.drawCircle(screenX(me), screenY(me), 6 * density, paint);
            }
            if (trafficEnabled) {
                paint.setColor(Color.rgb(0xF5, 0x7C, 0x00));
                canvas.drawText("Trafik", 8 * density, getHeight() - 8 * density, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4 * density);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                paint.setStyle(Paint.Style.FILL);
            }
            infoWindowRect.setEmpty();
            if (infoWindowMarker != null) {
                drawInfoWindow(canvas, infoWindowMarker);
            }
        }

        private void drawInfoWindow(Canvas canvas, Marker marker) {
            float x = screenX(marker.getPosition());
            float y = screenY(marker.getPosition()) - 8 * density + 16 * density * marker.getInfoWindowAnchorV();
            View custom = null;
            if (infoWindowAdapter != null) {
                custom = infoWindowAdapter.getInfoWindow(marker);
                if (custom == null) {
                    // Contents from getInfoContents are drawn bare, without the default window
                    // frame the real map puts around them.
                    custom = infoWindowAdapter.getInfoContents(marker);
                }
            }
            if (custom != null) {
                int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                custom.measure(spec, spec);
                custom.layout(0, 0, custom.getMeasuredWidth(), custom.getMeasuredHeight());
                infoWindowRect.set(x - custom.getMeasuredWidth() / 2f, y - custom.getMeasuredHeight(),
                        x + custom.getMeasuredWidth() / 2f, y);
                canvas.save();
                canvas.translate(infoWindowRect.left, infoWindowRect.top);
                custom.draw(canvas);
                canvas.restore();
                return;
            }
            String title = marker.getTitle() == null ? "" : marker.getTitle();
            String snippet = marker.getSnippet();
            float pad = 8 * density;
            float line = paint.getTextSize() * 1.3f;
            float width = Math.max(paint.measureText(title), snippet == null ? 0 : paint.measureText(snippet)) + 2 * pad;
            float height = line * (snippet == null ? 1 : 2) + 2 * pad;
            infoWindowRect.set(x - width / 2, y - height, x + width / 2, y);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(infoWindowRect, 4 * density, 4 * density, paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(title, infoWindowRect.left + pad, infoWindowRect.top + pad + line * 0.8f, paint);
            if (snippet != null) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(snippet, infoWindowRect.left + pad, infoWindowRect.top + pad + line * 1.8f, paint);
            }
        }

        /**
         * Unlike the real map, there is no pinch or double-tap zoom, rotation, tilt or fling: only
         * a drag past 8 dp pans, and anything shorter is a tap.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    dragged = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    if (dragged || Math.abs(dx) + Math.abs(dy) > 8 * density) {
                        dragged = true;
                        pan(dx, dy);
                        downX = event.getX();
                        downY = event.getY();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!dragged) {
                        tap(event.getX(), event.getY());
                    }
                    return true;
                default:
                    return true;
            }
        }

        private void pan(float dx, float dy) {
            double size = worldSize();
            double x = worldX(cameraTarget) - dx;
            double y = worldY(cameraTarget) - dy;
            double lng = x / size * 360.0 - 180.0;
            double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
            cameraTarget = new LatLng(lat, lng);
            invalidate();
        }

        private void tap(float x, float y) {
            if (infoWindowMarker != null && infoWindowRect.contains(x, y)) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
                }
                return;
            }
            Marker hit = null;
            // A tap hits by distance to the marker point, within 24 dp, the nearest winning and a
            // later marker on a tie; the real map tests the icon's bounds.
            float best = 24 * density;
            for (Marker marker : markers) {
                float d = (float) Math.hypot(screenX(marker.getPosition()) - x, screenY(marker.getPosition()) - y);
                if (d <= best) {
                    best = d;
                    hit = marker;
                }
            }
            if (hit == null) {
                infoWindowMarker = null;
                invalidate();
                return;
            }
            if (markerClickListener != null && markerClickListener.onMarkerClick(hit)) {
                return;
            }
            // the default: centre on the marker and open its info window
            if (markers.contains(hit)) {
                moveCamera(CameraUpdateFactory.newLatLng(hit.getPosition()));
                hit.showInfoWindow();
            }
        }
    }
}
