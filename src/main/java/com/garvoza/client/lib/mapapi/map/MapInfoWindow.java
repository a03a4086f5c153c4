/*
 * Builds an SDK InfoWindow from an icon, a position and a vertical offset, and registers itself as
 * that window's click listener so clicks reach the caller's optional InfoWindowClickListener.
 * MapController.showInfoWindow shows the stored window.
 */
package com.garvoza.client.lib.mapapi.map;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.model.LatLng;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;

public class MapInfoWindow implements InfoWindow.OnInfoWindowClickListener {

    InfoWindow infoWindow;
    private InfoWindowClickListener listener;

    public MapInfoWindow(MarkerIcon bd, LatLngPoint point, int yOffset, InfoWindowClickListener listener) {
        this.listener = listener;
        this.infoWindow = new InfoWindow(bd.icon, new LatLng(point.latitude, point.longitude), yOffset, this);
    }

    @Override
    public void onInfoWindowClick() {
        if (listener != null) {
            listener.onClick();
        }
    }

    public interface InfoWindowClickListener {

        void onClick();
    }
}
