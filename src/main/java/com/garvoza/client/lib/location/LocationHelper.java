/*
 * Wraps the Baidu location client: a caller sets options, registers one LocationListener, then
 * calls start, after which each fix from the SDK is turned into a LocationResult and passed to
 * that listener. start does nothing until a listener is set, and stop and isLocating delegate to
 * the client. GPS, network, offline and cached fixes carry coordinates, accuracy radius,
 * direction, city and a one-line address; other location types give a result with only an error
 * text.
 */
package com.garvoza.client.lib.location;

import android.content.Context;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garvoza.client.lib.util.Logger;

public class LocationHelper implements BDLocationListener {

    private LocationClient client;

    private LocationListener listener;

    private boolean started = false;

    private boolean needAddress = true;

    public LocationHelper(Context context) {
        client = new LocationClient(context);
    }

    /**
     * 开始持续定位的调用接口
     */
    public void start() {
        // Without a registered listener, results would have nowhere to go, so the client is not
        // started.
        if (listener == null) {
            Logger.log("ELocationClient", "invoking registerLocationListener method ? ");
            return;
        }
        if (client == null) {
            Logger.log("ELocationClient", "mClient is null ");
            return;
        }
        client.start();
    }

    /**
     * 设置定位参数
     *
     * @param option 定位参数
     */
    public void setLocationOption(LocationOption option) {
        if (option == null || client == null) {
            Logger.log("ELocationClient", "option,mClient is null");
            return;
        }
        // Intervals at or below 1000 ms become 1000, e.g. 500 gives 1000 and 3000 stays 3000. Only
        // the interval comes from option; every other setting below is fixed.
        int interval = option.interval > 1000 ? option.interval : 1000;
        LocationClientOption clientOption = new LocationClientOption();
        // 设置返回的定位结果坐标系
        clientOption.setCoorType("bd09ll");
        // 设置是否使用gps
        clientOption.setOpenGps(true);
        // 设置是否需要地址信息
        clientOption.setIsNeedAddress(true);
        // 设置是否需要设备方向结果
        clientOption.setNeedDeviceDirect(true);
        // 设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        clientOption.setIsNeedLocationDescribe(true);
        // 设置定位频率，最低1000ms
        clientOption.setScanSpan(interval);
        // 设置定位模式，高精度
        clientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        client.setLocOption(clientOption);// 设置定位参数

    }

    /**
     * 停止定位，如果还在定位将停止
     */
    public void stop() {
        if (client != null) {
            client.stop();
        }
    }

    /**
     * 是否在定位
     *
     * @return true 正在定位中
     */
    public boolean isLocating() {
        return client != null && client.isStarted();
    }

    /**
     * 设置定位结果回调
     */
    public void setLocationListener(LocationListener listener) {
        // A null listener is ignored and leaves any earlier one in place; each accepted call
        // registers this object with the client again.
        if (this.client != null && listener != null) {
            this.listener = listener;
            client.registerLocationListener(this);
        }
    }

    /**
     * 定位SDK监听函数
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        // 非空判断
        if (listener == null) {
            Logger.log("ELocationClient", "invoking registerLocationListener method ? ");
            return;
        }
        int t = location.getLocType();
        LocationResult result = new LocationResult();
        if (t == BDLocation.TypeGpsLocation // GPS定位结果
                || t == BDLocation.TypeNetWorkLocation // 网络定位结果
                || t == BDLocation.TypeOffLineLocation // 离线定位结果
                || t == BDLocation.TypeCacheLocation) { // 缓存定位结果
            String briefAddress = location.getLocationDescribe();
            // The first character of the description is dropped when the text is longer than one
            // character; null or single-character text is kept as is.
            if (briefAddress != null && briefAddress.length() > 1) {
                briefAddress = briefAddress.substring(1);
            }
            Address address = location.getAddress();
            String city = address.city;
            // Street and street number are joined directly, then a space and the trimmed
            // description; a null part is formatted as the text "null".
            String addressStr = String.format("%s%s %s", address.street, address.streetNumber, briefAddress);

            result.setLatitude(location.getLatitude());
            result.setLongitude(location.getLongitude());
            result.setRadius(location.getRadius());
            result.setDirection(location.getDirection());
            result.setAddress(addressStr);
            result.setCity(city);
            result.setSuccess(true);
        } else {
            // 定位失败
            result.setError("location fail, error code is" + t);
            result.setSuccess(false);
        }

        listener.onLocationResult(result);
    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {

    }
}
