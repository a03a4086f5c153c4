// Stand-in for the Baidu map SDK's BaiduMap: keeps the map state in plain fields. Overlays added
// by addOverlay are kept in a list (Overlay.remove takes them out); animateMapStatus applies the
// update at once and, when the status changes, tells the status listener start/change/finish synchronously.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

    /** Initial centre (Tiananmen, Beijing) and zoom of a new map. */
    private static final LatLng DEFAULT_TARGET = new LatLng(39.915100, 116.403900);
    private static final float DEFAULT_ZOOM = 12f;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus mapStatus = new MapStatus(DEFAULT_TARGET, DEFAULT_ZOOM);
    private OnMapStatusChangeListener statusListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setBuildingsEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void animateMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        MapStatus old = mapStatus;
        MapStatus next = update.apply(old, view.getWidth(), view.getHeight());
        // A map already showing the target status does not move, so it reports no change.
        if (next.target.equals(old.target) && next.zoom == old.zoom) {
            return;
        }
        OnMapStatusChangeListener l = statusListener;
        if (l != null) {
            l.onMapStatusChangeStart(old);
        }
        mapStatus = next;
        if (l != null) {
            l.onMapStatusChange(mapStatus);
            l.onMapStatusChangeFinish(mapStatus);
        }
    }

    /** Adds a Marker (for MarkerOptions) or a Polyline (for PolylineOptions); null gives null. */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay;
        if (options instanceof MarkerOptions) {
            overlay = new Marker(this, (MarkerOptions) options);
        } else if (options instanceof PolylineOptions) {
            overlay = new Polyline(this, (PolylineOptions) options);
        } else {
            return null;
        }
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    public void showInfoWindow(InfoWindow window) {
    }

    public void hideInfoWindow() {
    }

    // ---- stand-in only: read the state in tests ----

    /** The overlays on the map, in the order they were added. */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }
}
