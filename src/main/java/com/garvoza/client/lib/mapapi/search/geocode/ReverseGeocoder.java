/*
 * Turns a coordinate into address details using the Baidu GeoCoder. A caller creates an instance,
 * sets a GeoCodeListener, then calls reverseGeocode; the SDK answers asynchronously through
 * onGetReverseGeoCodeResult, which maps the SDK POIs into PoiItem values and hands a
 * GeoCodeResponse to the listener. Each instance owns one GeoCoder, released by destroy.
 */
package com.garvoza.client.lib.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mapapi.poi.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 逆地理编码（坐标换地址）
 */

public class ReverseGeocoder implements OnGetGeoCoderResultListener {

    private final GeoCoder geoCoder;

    private GeoCodeListener listener;

    private ReverseGeocoder() {
        geoCoder = GeoCoder.newInstance();
    }

    public static ReverseGeocoder create() {
        return new ReverseGeocoder();
    }

    /**
     * 逆地理编码(坐标查详细信息)
     *
     * @param request 参数
     * @return 是否发起查询
     */
    public boolean reverseGeocode(GeoRequest request) {
        // Without a listener no result could be delivered, so the request is refused before
        // anything is sent.
        if (listener == null) {
            Logger.error("EGeoCoder", "you invoking setOnGetGeoCodeResultListener method ?");
            return false;
        }

        if (request == null || request.point == null) {
            Logger.error("EGeoCoder", "location is null");
            return false;
        }

        LatLng location = new LatLng(request.point.latitude, request.point.longitude);
        ReverseGeoCodeOption option = new ReverseGeoCodeOption()
                .location(location);
        boolean isStart = false;
        // The return value means the request was started; an IllegalStateException from the SDK is
        // printed and reported as false.
        try {
            isStart = geoCoder.reverseGeoCode(option);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return isStart;
    }

    /**
     * A null listener is ignored, so an earlier listener stays in place; otherwise this object
     * becomes the GeoCoder's callback.
     */
    public void setListener(GeoCodeListener listener) {
        if (listener != null && geoCoder != null) {
            this.listener = listener;
            geoCoder.setOnGetGeoCodeResultListener(this);
        }
    }

    public void destroy() {
        if (geoCoder != null) {
            geoCoder.destroy();
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (listener == null) {
            return;
        }

        GeoCodeResponse response = new GeoCodeResponse();
        // Success here reflects only the SDK status: a NO_ERROR result with no usable POIs still
        // yields success true with an empty list.
        if (reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> list = reverseGeoCodeResult.getPoiList();
            List<PoiItem> poiItems = new ArrayList<>();
            if (list != null && !list.isEmpty()) {
                for (PoiInfo poi : list) {
                    // POIs without a location are dropped so every kept PoiItem carries a non-null
                    // point.
                    if (poi.location == null) {
                        continue;
                    }
                    PoiItem item = new PoiItem();
                    item.name = poi.name;
                    item.address = poi.address;
                    item.city = poi.city;
                    item.location = new LatLngPoint(poi.location.latitude, poi.location.longitude);
                    poiItems.add(item);
                }
            }
            // The top-level fields mirror the first kept POI; for example, if the SDK returns
            // three POIs and the first lacks a location, the second one supplies city, name,
            // address and location. District and province are set to empty strings.
            if (!poiItems.isEmpty()) {
                PoiItem item = poiItems.get(0);
                response.district = "";
                response.province = "";
                response.city = item.city;
                response.name = item.name;
                response.address = item.address;
                response.setLocation(item.location);
            }
            response.setPoiList(poiItems);
            response.setSuccess(true);
        } else {
            response.setSuccess(false);
            // The SDK error value is appended to the message so the cause of the failure stays
            // visible.
            response.setError("geocode fail,error -->" + reverseGeoCodeResult.error);
        }
        listener.onGeoCodeResult(response);
    }
}
