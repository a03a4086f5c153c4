/*
 * Creates MarkerIcon objects from an asset path, a resource id or a View. Each factory passes its
 * source to the SDK's BitmapDescriptorFactory and wraps the result, so callers never handle the
 * SDK bitmap type directly.
 */
package com.garvoza.client.lib.mapapi.map;

import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptorFactory;

public class MarkerIconFactory {

    /**
     * 从Asset里创建icon
     *
     * @param path Asset路径
     */
    public static MarkerIcon fromAsset(String path) {
        return new MarkerIcon(BitmapDescriptorFactory.fromAsset(path));
    }

    /**
     * 从Resource里创建icon
     *
     * @param resId 资源id
     */
    public static MarkerIcon fromResource(int resId) {
        return new MarkerIcon(BitmapDescriptorFactory.fromResource(resId));
    }

    /**
     * 从view里创建icon
     *
     * @param view 所用来创建的 View 对象
     */
    public static MarkerIcon fromView(View view) {
        return new MarkerIcon(BitmapDescriptorFactory.fromView(view));
    }
}
