/*
 * Builds the map markers for a route (start, end and icon markers) into one list that the
 * MapOverlayBase hooks read. It also remembers the last position of each kind so the camera can be
 * fitted around them. Callers add markers first. createMarkerOptions then hands over the list,
 * buildOptions turns the remembered points into bounds, and refresh moves the map there.
 * onDetached empties the list, so markers must be added again after a detach.
 */
package com.garvoza.client.base.overlay;

import android.annotation.SuppressLint;
import android.content.Context;

import com.garvoza.client.base.R;
import com.garvoza.client.lib.mapapi.geo.LatLngBounds2;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mapapi.map.MapController;
import com.garvoza.client.lib.mapapi.map.MapElement;
import com.garvoza.client.lib.mapapi.map.MarkerBuilder;
import com.garvoza.client.lib.mapapi.map.MarkerIcon;
import com.garvoza.client.lib.mapapi.map.MarkerIconFactory;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay2 extends MapOverlayBase {

    /**
     * The last positions passed in. buildOptions includes all four in the bounds, and any field
     * never set stays null.
     */
    private LatLngPoint startPoint;
    private LatLngPoint endPoint;
    private LatLngPoint extraPoint;
    private LatLngPoint markerPoint;

    private List<MapElement> overlays2 = new ArrayList<>();

    private MarkerBuilder startMarker;
    private MarkerBuilder endMarker;

    private MarkerIcon iconDescriptor;
    private int iconDescriptorId;

    public RouteOverlay2(MapController map) {
        super(map);
    }

    /**
     * A null argument is ignored, so the earlier extra point keeps counting toward the bounds.
     */
    public void setExtraPoint(LatLngPoint extraPoint) {
        if (extraPoint != null) {
            this.extraPoint = extraPoint;
        }
    }

    public void addStartMarker(double lat, double lng) {
        startPoint = new LatLngPoint(lat,lng);
        // The builder is made once and later calls only move it, so the start icon is loaded a
        // single time.
        if (startMarker == null) {
            MarkerIcon iconDescriptor = MarkerIconFactory.fromResource(R.mipmap.place_start);
            startMarker = new MarkerBuilder()
                    .setPosition(new LatLngPoint(lat,lng))
                    .setIcon(iconDescriptor);
        } else {
            startMarker.setPosition(startPoint);
        }
        // Appended on every call, including when an existing builder is reused.
        overlays2.add(startMarker);
    }

    public void addEndMarker(double lat, double lng) {
        endPoint = new LatLngPoint(lat,lng);
        if (endMarker == null) {
            MarkerIcon iconDescriptor = MarkerIconFactory.fromResource(R.mipmap.place_end);
            endMarker = new MarkerBuilder()
                    .setPosition(new LatLngPoint(lat,lng))
                    .setIcon(iconDescriptor);
        } else {
            endMarker.setPosition(endPoint);
        }
        overlays2.add(endMarker);
    }


    @SuppressLint("InflateParams")
    public void addIconMarker(Context context, double lat, double lng, int iconId) {
        markerPoint = new LatLngPoint(lat,lng);
        // Reloads the icon only when none is cached or the resource id differs; alternating
        // between two ids reloads on every switch.
        if (iconDescriptor == null || iconDescriptorId != iconId) {
            iconDescriptor = MarkerIconFactory.fromResource(iconId);
            iconDescriptorId = iconId;
        }
        // A fresh builder per call, so several icon markers can be listed, but markerPoint keeps
        // only the latest position for the bounds.
        MarkerBuilder markerOptions = new MarkerBuilder()
                .setPosition(new LatLngPoint(lat,lng))
                .setIcon(iconDescriptor);
        overlays2.add(markerOptions);
    }

    @Override
    protected List<MapElement> createMarkerOptions() {
        return overlays2;
    }

    @Override
    protected LatLngBounds2 buildOptions() {
        return new LatLngBounds2.Builder()
                .include(startPoint)
                .include(endPoint)
                .include(markerPoint)
                .include(extraPoint)
                .build();
    }

    @Override
    protected void onDetached() {
        overlays2.clear();
    }

    @Override
    public void refresh() {
        if (map == null) {
            return;
        }
        LatLngBounds2 bounds = buildOptions();
        if (bounds != null) {
            map.fitBoundsWithPadding(bounds, 200, 200);
        }
    }
}
