/*
 * Base for a group of map elements that are drawn together and removed together. attach asks the
 * subclass for its elements, adds each one to the MapController and keeps the returned
 * OverlayWrapper. detach removes those wrappers, empties both lists and calls onDetached. refresh
 * fits the map to the subclass's bounds, but only while something is shown.
 */
package com.garvoza.client.base.overlay;

import com.garvoza.client.lib.mapapi.geo.LatLngBounds2;
import com.garvoza.client.lib.mapapi.map.MapController;
import com.garvoza.client.lib.mapapi.map.MapElement;
import com.garvoza.client.lib.mapapi.map.OverlayWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class MapOverlayBase {

    protected MapController map;
    private List<MapElement> items;
    protected List<OverlayWrapper> overlays;

    public MapOverlayBase(MapController map) {
        this.map = map;
        if (items == null) {
            items = new ArrayList<>();
        }

        if (overlays == null) {
            overlays = new ArrayList<>();
        }
    }

    /**
     * Elements from earlier attach calls stay in items until detach, so calling attach twice
     * without detach adds them to the map again.
     */
    public void attach() {
        if (map == null) {
            return;
        }
        List<MapElement> options = createMarkerOptions();
        if (options != null) {
            items.addAll(options);
        }

        for (MapElement item : items) {
            overlays.add(map.addElement(item));
        }
    }

    public void detach() {
        if (map == null) {
            return;
        }

        for (OverlayWrapper overlay : overlays) {
            overlay.remove();
        }
        items.clear();
        overlays.clear();
        onDetached();
    }

    public void refresh() {
        if (map == null || overlays.isEmpty() || items.isEmpty()) {
            return;
        }

        LatLngBounds2 with = buildOptions();
        if (with != null) {
            map.fitBounds(with);
        }
    }

    protected abstract List<MapElement> createMarkerOptions();

    protected abstract void onDetached();

    protected abstract LatLngBounds2 buildOptions();
}
