/*
 * Builds the map elements for a planned route: a rotated node marker at each step entrance, start
 * and end markers, and one polyline joining the waypoints of all steps. setRoute must be called
 * first, otherwise createMarkerOptions returns null. Subclasses can supply the start and end icons
 * and the line colour, and a null icon or colour 0 falls back to the defaults. The map area from
 * buildOptions covers only the marker positions.
 */
package com.garvoza.client.base.overlay;

import android.graphics.Color;

import com.garvoza.client.lib.mapapi.geo.LatLngBounds2;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mapapi.map.MapController;
import com.garvoza.client.lib.mapapi.map.MapElement;
import com.garvoza.client.lib.mapapi.map.MarkerBuilder;
import com.garvoza.client.lib.mapapi.map.MarkerIcon;
import com.garvoza.client.lib.mapapi.map.MarkerIconFactory;
import com.garvoza.client.lib.mapapi.map.MarkerOverlay;
import com.garvoza.client.lib.mapapi.map.OverlayWrapper;
import com.garvoza.client.lib.mapapi.map.PolylineBuilder;
import com.garvoza.client.lib.mapapi.search.route.RouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 规划线路图层（通用）
 */
public class RouteOverlay extends MapOverlayBase {

    private RouteLine route = null;

    public RouteOverlay(MapController map) {
        super(map);
    }

    @Override
    public final List<MapElement> createMarkerOptions() {
        if (route == null) {
            return null;
        }
        List<MapElement> elements = new ArrayList<>();

        if (route.getSteps() != null && route.getSteps().size() > 0) {
            for (RouteLine.RouteStep step : route.getSteps()) {
                if (step.getEntrance() != null) {
                    // 状态节点
                    elements.add(new MarkerBuilder().setPosition(step.getEntrance())
                            // 设置图标锚点在中心点
                            .setAnchor(0.5f, 0.5f)
                            .setZIndex(10)
                            // 设置角度
                            .setRotate((float) (360 - step.getDirection()))
                            // 设置节点样式
                            .setIcon(MarkerIconFactory.fromAsset("lib_line_node.png")));
                }
            }
        }

        if (route.getStartPoint() != null) {
            // 添加起点
            elements.add(new MarkerBuilder().setPosition(route.getStartPoint())
                    .setIcon(getStartIcon() != null ? getStartIcon() : MarkerIconFactory.fromAsset("lib_start.png")).setZIndex(10));
        }

        if (route.getEndPoint() != null) {
            // 添加终点
            elements.add(new MarkerBuilder().setPosition(route.getEndPoint())
                    .setIcon(getEndIcon() != null ? getEndIcon() : MarkerIconFactory.fromAsset("lib_end.png")).setZIndex(10));
        }

        if (route.getSteps() != null && route.getSteps().size() > 0) {
            List<RouteLine.RouteStep> steps = route.getSteps();
            int size = steps.size();
            List<LatLngPoint> points = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                // The last waypoint of every step but the final one is dropped, so a point shared
                // by the end of one step and the start of the next appears once. Steps [A,B] and
                // [B,C] give A,B,C. Each step needs at least one waypoint, or subList gets an end
                // index of -1.
                if (i == size - 1) {
                    points.addAll(steps.get(i).getWayPoints());
                } else {
                    points.addAll(steps.get(i).getWayPoints().subList(0, steps.get(i).getWayPoints().size() - 1));
                }
            }

            // A polyline needs at least two points, so a single point is skipped.
            if (points.size() >= 2) {
                // 添加路线
                elements.add(new PolylineBuilder()
                        .setPoints(points).
                        setWidth(10).
                        setFocus(true).
                        setColor(getLineColor() != 0 ? getLineColor() : Color.argb(178, 0, 78, 255))
                        .setZIndex(0));
            }
        }

        return elements;
    }

    @Override
    protected LatLngBounds2 buildOptions() {
        // Only MarkerOverlay positions go into the bounds, so the polyline's points are not
        // included. With no overlays the result is null.
        if (overlays.size() > 0) {
            LatLngBounds2.Builder builder = new LatLngBounds2.Builder();
            for (OverlayWrapper wrapper : overlays) {
                if (wrapper instanceof MarkerOverlay) {
                    builder.include(((MarkerOverlay) wrapper).getPosition());
                }
            }
            return builder.build();
        }
        return null;
    }

    public void setRoute(RouteLine route) {
        this.route = route;
    }

    /**
     * 获取起点Icon
     */
    public MarkerIcon getStartIcon() {
        return null;
    }

    /**
     * 获取终点Icon
     */
    public MarkerIcon getEndIcon() {
        return null;
    }

    /**
     * 获取路径样式
     */
    public int getLineColor() {
        return Color.argb(255, 82, 152, 255);
    }


    @Override
    protected void onDetached() {

    }
}
