/*
 * A FrameLayout that creates one Baidu MapView filling the frame in every constructor and keeps
 * the map object that view exposes. Callers get a MapController through loadMap and set display
 * and gesture options through chainable setters that each return this view. The host must forward
 * its lifecycle events to onResume, onPause and onDestroy, which pass them on to the inner
 * MapView. Setters skip their work when the map or its UI settings object is null.
 */
package com.garvoza.client.lib.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

/**
 * 标准地图组件
 */
public class EMapView extends FrameLayout {

    /**
     * Map object taken from the inner MapView once, at construction; every map setting and each
     * MapController goes through it.
     */
    private BaiduMap baiduMap;
    private MapView mapView;

    public EMapView(Context context) {
        super(context);
        setBaiduMap(context);
    }

    public EMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBaiduMap(context);
    }

    public EMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBaiduMap(context);
    }

    /**
     * Shared by all three constructors, so each instance builds exactly one MapView here and adds
     * it as a child.
     */
    private void setBaiduMap(Context context) {
        // -1 in both dimensions is MATCH_PARENT, so the map fills the frame in width and height.
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        mapView = new MapView(context);
        addView(mapView, layoutParams);

        // Read right after the view is created, so baiduMap always belongs to the same MapView
        // held in mapView.
        baiduMap = mapView.getMap();
    }

    /**
     * 加载完成回调
     *
     * @param listener 地图回调监听器
     */
    public void loadMap(MapReadyListener listener) {
        // Returns without calling back when either the listener or the map is missing, so a caller
        // never receives a controller around a null map.
        if (listener == null || baiduMap == null) {
            return;
        }
        // A new MapController is built on each call, so its default zoom and listeners are not
        // shared with controllers from earlier calls. Overlooking gestures are switched off only
        // after the listener returns, which overrides any setting for them made inside the
        // listener.
        listener.onMapViewReady(new MapController(baiduMap));
        if (baiduMap != null && baiduMap.getUiSettings() != null) {
            baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        }
    }

    /**
     * 室内地图设置,此处不做处理
     *
     * @param indoorEnabled true或false
     * @return EMapView
     */
    public EMapView setIndoorEnabled(boolean indoorEnabled) {
        return this;
    }

    /**
     * 设置定位模块是否可用
     *
     * @param locationEnabled true或false
     * @return EMapView
     */
    public EMapView setMyLocationEnabled(boolean locationEnabled) {
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(locationEnabled);
        }
        return this;
    }

    /**
     * 设置是否显示3D楼块效果
     *
     * @param buildingsEnabled true或false
     * @return EMapView
     */
    public EMapView setBuildingsEnabled(boolean buildingsEnabled) {
        if (baiduMap != null) {
            baiduMap.setBuildingsEnabled(buildingsEnabled);
        }
        return this;
    }

    /**
     * 比例尺控件设置,此处不做处理
     *
     * @param scaleControlEnabled true或false
     * @return EMapView
     */
    public EMapView setScaleControlEnabled(boolean scaleControlEnabled) {
        return this;
    }

    /**
     * 设置是否允许旋转手势
     *
     * @param rotateEnabled true或false
     */
    public EMapView setRotateEnabled(boolean rotateEnabled) {
        if (baiduMap != null && baiduMap.getUiSettings() != null) {
            baiduMap.getUiSettings().setRotateGesturesEnabled(rotateEnabled);
        }
        return this;
    }

    /**
     * 设置是否显示指南针
     *
     * @param compassEnabled true或false
     * @return EMapView
     */
    public EMapView setCompassEnabled2(boolean compassEnabled) {
        if (baiduMap != null && baiduMap.getUiSettings() != null) {
            baiduMap.getUiSettings().setCompassEnabled(compassEnabled);
        }
        return this;
    }

    /**
     * 设置是否显示内置的缩放控件
     *
     * @param zoomControlsEnabled true或false
     * @return EMapView
     */
    public EMapView setZoomControlsEnabled(boolean zoomControlsEnabled) {
        // Zoom controls are toggled on the MapView itself rather than through the map's UI
        // settings, which is why this setter checks mapView instead of baiduMap.
        if (mapView != null) {
            mapView.showZoomControls(zoomControlsEnabled);
        }
        return this;
    }

    /**
     * 用于配合百度地图SDK生命周期
     */
    public final void onCreate() {
        //baiduMap 此处无需做处理 直接在构造方法中调用
    }

    /**
     * 用于配合百度地图SDK生命周期
     */
    public final void onResume() {
        // The host calls this from its own resume callback; onStop and onRestart forward nothing,
        // so pause and resume are the only visibility events the MapView receives.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    /**
     * 用于配合百度地图SDK生命周期
     */
    public final void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * 用于配合百度地图SDK生命周期
     */
    public final void onStop() {
        //onPause 已处理
    }

    /**
     * 用于配合百度地图SDK生命周期
     */
    public final void onRestart() {
        //onResume 已处理
    }

    /**
     * 用于配合百度地图SDK生命周期
     */
    public final void onDestroy() {
        // Releases the inner MapView through the SDK; neither field is cleared, so later calls
        // still reach the destroyed view.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * Receives the controller from loadMap, called synchronously on the caller's thread before
     * loadMap returns.
     */
    public interface MapReadyListener {

        /**
         * 当地图已经初始化完毕，会通过该方法将 MapController 实例回传
         *
         * @param controller MapController 实例
         */
        void onMapViewReady(MapController controller);
    }
}
