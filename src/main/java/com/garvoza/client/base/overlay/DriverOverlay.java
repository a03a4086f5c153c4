/*
 * Draws one marker per driver, using an icon chosen by the current service type, and works out a
 * map area centred on a given point that takes in every driver. For the "service_daijia" type it
 * also shows an info window when a driver marker is tapped. The constructor registers this overlay
 * as the map's marker click listener. The setters store the drivers, centre and service type,
 * which the overrides then read. Each marker's z-index is the driver's index in the list, and
 * onMarkerSelected uses it to find the driver, so the list must not change between building the
 * markers and a tap.
 */
package com.garvoza.client.base.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garvoza.client.base.R;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.lib.mapapi.geo.LatLngBounds2;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mapapi.map.MapElement;
import com.garvoza.client.lib.mapapi.map.MapController;
import com.garvoza.client.lib.mapapi.map.MapInfoWindow;
import com.garvoza.client.lib.mapapi.map.MarkerBuilder;
import com.garvoza.client.lib.mapapi.map.MarkerIcon;
import com.garvoza.client.lib.mapapi.map.MarkerIconFactory;
import com.garvoza.client.lib.mapapi.map.MarkerOverlay;
import com.garvoza.client.lib.widget.CircleImageView;
import com.garvoza.client.lib.widget.RatingBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机图层
 */

public class DriverOverlay extends MapOverlayBase implements MapController.MarkerClickListener {

    /**
     * Centre of the area built by buildOptions; while it is null buildOptions returns null, even
     * when drivers are set.
     */
    private LatLngPoint center;
    private String serviceType;   //当前的服务类型

    private List<Driver> drivers;

    private Context context;
    public DriverOverlay(MapController map, Context context) {
        super(map);
        this.context = context;
        this.map.setMarkerClickListener(this);
    }

    /**
     * A null or empty list is ignored and the previous drivers stay. Otherwise the driver
     * references are copied into this overlay's own list, so later changes to the caller's list do
     * not move markers.
     */
    public void setDrivers(List<Driver> list){
        if(list == null || list.isEmpty()){
            return;
        }
        if(this.drivers == null) {
            this.drivers = new ArrayList<>();
        }else {
            this.drivers.clear();
        }
        this.drivers.addAll(list);
    }

    public void setCenter(LatLngPoint center){
        this.center = center;
    }

    /**
     * 得到对应的图片的icon
     */
    private MarkerIcon getServiceIcon(){
        // Returns null for a null or empty type, for "service_zhuanxian" and for any unknown type,
        // including the value set by onDetached.
        if(TextUtils.isEmpty(serviceType)){
            return null;
        }
        int i = 0;
        switch (serviceType){
            case "service_daijia":{
                i = R.mipmap.driver;
                break;
            }
            case "service_zhuanche":{
                i = R.mipmap.zc;
                break;
            }
            case "service_paotui":{
                i = R.mipmap.pt;
                break;
            }
            case "service_huoyun":{
                i = R.mipmap.hy;
                break;
            }
            case "service_zhuanxian":
            default:
                return null;
        }
        return MarkerIconFactory.fromResource(i);
    }

    public void setServiceType(String type){
        this.serviceType = type;
    }

    @Override
    protected LatLngBounds2 buildOptions() {
        // Builds a box centred on center, not a tight fit around the drivers. Each half-size is
        // the largest distance of any driver from the centre on that axis. Example: centre
        // latitude 30.0 with drivers at 30.02 and 29.95 gives maxLat = max(0.02, 0.05) = 0.05, so
        // the latitudes are 30.05 and 29.95.
        if(center == null){
            return null;
        }
        if(drivers != null && drivers.size() > 0) {
            // The extremes start from the first driver rather than from zero, so the loop also
            // works for negative coordinates.
            double ywMaxLat = drivers.get(0).driverLat;
            double ywMinLat = drivers.get(0).driverLat;
            double ywMaxLng = drivers.get(0).driverLng;
            double ywMinLng = drivers.get(0).driverLng;
            for(Driver driver : drivers){
                if(driver.driverLat > ywMaxLat){
                    ywMaxLat = driver.driverLat;
                }
                if(driver.driverLat < ywMinLat){
                    ywMinLat = driver.driverLat;
                }
                if(driver.driverLng > ywMaxLng){
                    ywMaxLng = driver.driverLng;
                }
                if(driver.driverLng< ywMinLng){
                    ywMinLng = driver.driverLng;
                }
            }
            double maxLat = Math.max(Math.abs(ywMaxLat - center.latitude), Math.abs(ywMinLat - center.latitude));
            double maxLng = Math.max(Math.abs(ywMaxLng - center.longitude), Math.abs(ywMinLng - center.longitude));
            LatLngPoint northEastern = new LatLngPoint(center.latitude + maxLat, center.longitude - maxLng);
            LatLngPoint southWestern = new LatLngPoint(center.latitude - maxLat, center.longitude + maxLng);
            return new LatLngBounds2.Builder().include(northEastern).include(southWestern).build();
        }else {
            // With no drivers the box is a fixed 0.1 degree from the centre on each axis.
            LatLngPoint northEastern = new LatLngPoint(center.latitude + 0.1, center.longitude - 0.1);
            LatLngPoint southWestern = new LatLngPoint(center.latitude - 0.1, center.longitude + 0.1);
            return new LatLngBounds2.Builder().include(northEastern).include(southWestern).build();
        }
    }

    @Override
    protected void onDetached() {
        if(this.drivers != null) {
            this.drivers.clear();
        }

        // An unknown type makes getServiceIcon return null and stops onMarkerSelected from opening
        // windows until setServiceType is called again.
        this.serviceType = "this_is_error_service";
    }

    @Override
    public List<MapElement> createMarkerOptions() {
        // Returns null, not an empty list, when there are no drivers.
        List<MapElement> list = null;
        if(drivers != null && !drivers.isEmpty()) {
            list = new ArrayList<>();
            MarkerIcon icon = getServiceIcon();
            for (int i = 0; i < drivers.size(); i++) {
                Driver driver = drivers.get(i);
                // setZIndex(i) stores the list index that onMarkerSelected reads back with
                // getZIndex.
                MarkerBuilder builder = new MarkerBuilder().setPosition(new LatLngPoint(driver.driverLat, driver.driverLng))
                        .setIcon(icon).setZIndex(i);
                list.add(builder);
            }
        }
        return list;
    }


    @Override
    @SuppressLint("InflateParams")
    public boolean onMarkerSelected(MarkerOverlay marker) {
        // Returning false leaves the tap unhandled for every other service type, and when the
        // marker or context is missing.
        if (!TextUtils.equals("service_daijia", serviceType) || marker == null || context == null) {
            return false;
        }
        int position = marker.getZIndex();
        // The range check covers markers whose index no longer fits the list, for example after
        // onDetached has cleared it.
        if(drivers == null || position < 0 || position >=drivers.size()){
            return false;
        }
        Driver driver = drivers.get(position);
        if(driver == null){
            return false;
        }
        // A new view is inflated for each tap, with no parent, and then turned into an icon for
        // the window.
        View infoWindow = LayoutInflater.from(context).inflate(R.layout.infowindow_dj, null);
        RatingBar ratingBar = (RatingBar) infoWindow.findViewById(R.id.rating_bar);
        TextView tvName = (TextView) infoWindow.findViewById(R.id.driver_name);
        TextView tvDetail = (TextView) infoWindow.findViewById(R.id.driver_detail);
        CircleImageView imageView = (CircleImageView) infoWindow.findViewById(R.id.driver_photo);
        ratingBar.setStarMark((float) driver.driverStar);
        tvName.setText(driver.driverName);
        // Shows the trip count and years of driving experience from the driver record.
        tvDetail.setText("代驾" + driver.driverTimes + "次  驾龄" + driver.driverJialing
                + "年");
        Glide.with(context).load(driver.driverHead).placeholder(R.mipmap.default_head).dontAnimate().into(imageView);
        // Passes the negated height of the driver icon as the window's offset from the driver's
        // position.
        MapInfoWindow mapInfoWindow = new MapInfoWindow(MarkerIconFactory.fromView(infoWindow),
                new LatLngPoint(driver.driverLat, driver.driverLng), -getMarkerHeight(),
                new MapInfoWindow.InfoWindowClickListener() {
                    @Override
                    public void onClick() {
                        // Tapping the window only closes it.
                        map.hideInfoWindow();
                    }
                });
        map.showInfoWindow(mapInfoWindow);
        return true;
    }

    /**
     * Measures the icon loaded from R.mipmap.driver, which is the icon getServiceIcon picks for
     * "service_daijia", the only type that opens windows. Returns 0 when there is no context.
     */
    private int getMarkerHeight() {
        if(context != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            return BitmapFactory.decodeResource(context.getResources(), R.mipmap.driver).getHeight();
        }
        return 0;
    }
}
