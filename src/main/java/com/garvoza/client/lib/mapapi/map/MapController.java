/*
 * Wraps a BaiduMap to move the camera, change zoom, set the location dot, add markers and
 * polylines, show info windows and relay map events. EMapView.loadMap creates it around its map.
 * The controller registers itself as the map's status-change or marker-click listener only once a
 * matching listener is set, then converts SDK objects into MapStatusInfo and MarkerOverlay before
 * passing them on. Every operation returns silently when the map is null, and camera moves go
 * through animateMapStatus.
 */
package com.garvoza.client.lib.mapapi.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.garvoza.client.lib.mapapi.geo.LatLngBounds2;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;

/**
 * 地图控制对象
 */
public class MapController implements
        BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {

    /**
     * Fallback level for moveToZoom when the caller passes 0 or less; starts at 13 and is changed
     * only by setDefaultZoom.
     */
    private float defaultZoom = 13f;
    private BaiduMap baiduMap;
    /**
     * Null until setMapStatusListener succeeds; the three status callbacks check it before
     * converting anything.
     */
    private MapStatusListener listener;
    private MarkerClickListener markerListener;

    MapController(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /**
     * 改变地图中心位置
     *
     * @param lat 纬度
     * @param lng 经度
     */
    public void moveTo(double lat, double lng) {
        // A latitude or longitude of exactly 0 counts as unset, so a point on the equator or the
        // prime meridian is ignored and the map stays where it is.
        if (lat == 0 || lng == 0 || baiduMap == null) {
            return;
        }
        LatLng latLng = new LatLng(lat, lng);
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.animateMapStatus(update);
    }

    /**
     * 改变地图中心位置及缩放等级
     *
     * @param lat     纬度
     * @param lng     经度
     * @param level   缩放等级
     */
    public void moveToZoom(double lat, double lng,float level) {
        // The level is replaced before the coordinate check: moveToZoom(39.9, 116.4, 0) animates
        // to level 13 and leaves defaultZoom unchanged, while moveToZoom(0, 116.4, 15) does
        // nothing.
        if (level <= 0) {
            level = defaultZoom;
        }
        if (lat == 0 || lng == 0 || baiduMap == null) {
            return;
        }
        LatLng latLng = new LatLng(lat, lng);
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latLng, level);
        baiduMap.animateMapStatus(update);
    }

    /**
     * 以动画方式设置地图状态 ,使某个区域位于地图视图
     *
     * @param latLngBounds 新地图范围(地理坐标范围)
     */
    public void fitBounds(LatLngBounds2 latLngBounds) {
        if (latLngBounds == null || baiduMap == null) {
            return;
        }
        // Passes the SDK bounds held inside LatLngBounds2, so the whole region is brought into
        // view with an animated transition.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(latLngBounds.bounds);
        baiduMap.animateMapStatus(update);
    }

    /**
     * 以动画方式更新地图状态 ,使某个区域位于地图视图
     *
     * @param latLngBounds 新地图范围(地理坐标范围)
     */
    public void fitBoundsWithPadding(LatLngBounds2 latLngBounds, int padding, int padding2) {
        if (latLngBounds == null || baiduMap == null) {
            return;
        }
        // The two ints are handed unchanged to the SDK's three-argument newLatLngBounds overload.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(
                latLngBounds.bounds, padding, padding2);
        baiduMap.animateMapStatus(update);
    }

    /**
     * 移动地图缩放等级
     *
     * @param level 缩放等级
     */
    public void zoomTo(float level) {
        // Written as !(level > 0) so NaN is rejected along with zero and negatives: NaN > 0 is
        // false, the negation is true, and the method returns.
        if (!(level > 0) || baiduMap == null) {
            return;
        }
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(level);
        baiduMap.animateMapStatus(update);
    }

    /**
     * 设置地图默认缩放等级
     *
     * @param level 缩放等级
     */
    public void setDefaultZoom(float level) {
        // Zero, negative and NaN values are ignored, so defaultZoom stays above 0 and moveToZoom's
        // fallback is always positive.
        if (level > 0) {
            defaultZoom = level;
        }
    }

    /**
     * 设置地图状态监听器
     *
     * @param listener 地图状态监听器
     */
    public void setMapStatusListener(MapStatusListener listener) {
        if (baiduMap == null || listener == null) {
            return;
        }
        // The listener is stored before registering, so the first status callback already finds
        // it; a second call replaces the previous listener.
        this.listener = listener;
        baiduMap.setOnMapStatusChangeListener(this);
    }

    /**
     * 添加定位信息
     *
     * @param locationData 经纬度对象
     */
    public void setLocation(LocationData locationData) {
        // 构造定位数据
        if (baiduMap == null || locationData == null) {
            return;
        }
        // Copies every LocationData field into the SDK's MyLocationData; fields the builder cannot
        // set arrive here as 0.
        MyLocationData data = new MyLocationData.Builder().latitude
                (locationData.latitude).longitude(locationData.longitude)
                .speed(locationData.speed).direction(locationData.direction)
                .accuracy(locationData.accuracy)
                .satellitesNum(locationData.satellites)
                .build();
        // 设置定位数据
        baiduMap.setMyLocationData(data);
    }

    /**
     * Marker覆盖物点击监听
     *
     * @param listener MarkerClickListener
     */
    public void setMarkerClickListener(MarkerClickListener listener) {
        if (listener == null || baiduMap == null) {
            return;
        }
        // The controller itself is registered rather than the caller's listener, so onMarkerClick
        // can wrap the SDK Marker in a MarkerOverlay first.
        baiduMap.setOnMarkerClickListener(this);
        this.markerListener = listener;
    }

    /**
     * 添加地图覆盖物
     *
     * @param element 地图覆盖物
     * @return OverlayWrapper 返回的地图覆盖物封装对象
     */
    public OverlayWrapper addElement(MapElement element) {
        if (baiduMap == null || element == null) {
            return null;
        }
        Overlay overlay;
        // Only MarkerBuilder and PolylineBuilder are handled; any other MapElement subclass leaves
        // overlay null, and the method returns null without touching the map.
        if (element instanceof MarkerBuilder) {
            MarkerBuilder markerBuilder = (MarkerBuilder) element;
            overlay = baiduMap.addOverlay(markerBuilder.options);
        } else if (element instanceof PolylineBuilder) {
            PolylineBuilder polylineBuilder = (PolylineBuilder) element;
            overlay = baiduMap.addOverlay(polylineBuilder.options);
        } else {
            overlay = null;
        }
        if (overlay == null) {
            return null;
        }
        // Markers get a MarkerOverlay so callers can read position and z-index; every other
        // overlay gets the plain wrapper, which can only remove itself.
        if (overlay instanceof Marker) {
            return new MarkerOverlay((Marker) overlay);
        }
        return new OverlayWrapper(overlay);
    }

    /**
     * 显示地图InfoWindow
     *
     * @param infoWindow 地图InfoWindow
     */
    public void showInfoWindow(MapInfoWindow infoWindow) {
        // infoWindow.infoWindow is the SDK window built in the MapInfoWindow constructor, read
        // directly because both classes share this package.
        if (baiduMap == null || infoWindow == null || infoWindow.infoWindow == null) {
            return;
        }
        baiduMap.showInfoWindow(infoWindow.infoWindow);
    }

    /**
     * 隐藏地图InfoWindow
     */
    public void hideInfoWindow() {
        if (baiduMap == null) {
            return;
        }
        baiduMap.hideInfoWindow();
    }

    /**
     * Returns null when the status or its target is missing, so listeners must accept null; only
     * the target position is copied into the result.
     */
    private MapStatusInfo toMapStatusInfo(MapStatus mapStatus) {
        if (mapStatus == null || mapStatus.target == null) {
            return null;
        }
        LatLngPoint target = new LatLngPoint(mapStatus.target.latitude, mapStatus.target.longitude);
        MapStatusInfo info = new MapStatusInfo();
        info.position = target;
        return info;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        if (listener != null) {
            MapStatusInfo info = toMapStatusInfo(mapStatus);
            listener.onMapStatusChangeStart2(info);
        }
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        if (listener != null) {
            MapStatusInfo info = toMapStatusInfo(mapStatus);
            listener.onMapStatusChange2(info);
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        if (listener != null) {
            MapStatusInfo info = toMapStatusInfo(mapStatus);
            listener.onMapStatusChangeFinish2(info);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returns false when no listener is set; otherwise the listener's answer goes back to the
        // SDK.
        return markerListener != null &&
                markerListener.onMarkerSelected(new MarkerOverlay(marker));
    }

    public interface MapStatusListener {
        /**
         * 地图状态改变开始回调
         *
         * @param mapStatusInfo 地图状态信息,无目标位置时为null
         */
        void onMapStatusChangeStart2(MapStatusInfo mapStatusInfo);

        /**
         * 地图状态改变中回调
         *
         * @param mapStatusInfo 地图状态信息
         */
        void onMapStatusChange2(MapStatusInfo mapStatusInfo);

        /**
         * 地图状态改变结束调回调
         *
         * @param mapStatusInfo 地图状态信息,无目标位置时为null
         */
        void onMapStatusChangeFinish2(MapStatusInfo mapStatusInfo);
    }

    /**
     * A new MarkerOverlay is created on each click, so two clicks on the same marker pass two
     * different wrapper objects.
     */
    public interface MarkerClickListener {
        /**
         * 点中地图 Marker 覆盖物后会回调此方法
         *
         * @param markerOverlay 封装的Marker对象,不为null
         */
        boolean onMarkerSelected(MarkerOverlay markerOverlay);
    }
}
